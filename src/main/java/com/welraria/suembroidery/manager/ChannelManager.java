/*
 * Reads the distribution channel Walle wrote into the APK and falls back to the fixed label
 * unknown_release when none is found.
 */
package com.welraria.suembroidery.manager;

import android.text.TextUtils;

import com.welraria.suembroidery.MainApplication;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelManager {
    public static String getChannel() {
        final String channel = WalleChannelReader.getChannel(MainApplication.getContext());
        if (TextUtils.isEmpty(channel)) {
            return String.format("unknown_%s", "release");
        }
        return channel;
    }
}
