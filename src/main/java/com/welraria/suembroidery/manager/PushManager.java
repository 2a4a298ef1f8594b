/*
 * Static hooks for push registration and per-user alias; AccountManager.logout calls deleteAlias
 * with the stored user id before clearing the store.
 */
package com.welraria.suembroidery.manager;

import android.content.Context;

public class PushManager {
    public static void register(Context context) {
    }

    public static void setAlias(Long userId) {
    }

    public static void deleteAlias(Long userId) {
    }
}
