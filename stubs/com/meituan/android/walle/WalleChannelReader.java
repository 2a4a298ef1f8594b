/*
 * Stand-in for Walle (not served): it reads the channel from the APK signing block. There is no
 * APK under Robolectric, so no channel is found.
 */
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}
