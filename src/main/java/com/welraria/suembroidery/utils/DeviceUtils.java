/*
 * Gives a per-device id that stays stable across calls: the system Android id when there is one,
 * otherwise a random UUID kept in MMKV.
 */
package com.welraria.suembroidery.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.UUID;

public class DeviceUtils {

    /**
     * The Android id, or else a random id kept for this install.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // An empty stored value means no id has been made yet, so a new UUID is made and saved for
        // later calls to reuse.
        MMKV kv = MMKV.mmkvWithID("device");
        id = kv.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            kv.putString("device_id", id);
        }
        return id;
    }
}
