/*
 * Checks each storage permission in REQUIRED_PERMISSIONS and asks for the ones not yet granted in
 * a single request. When all are granted, no dialog is shown. The user's answer arrives in the
 * activity's onRequestPermissionsResult with request code 0.
 */
package com.welraria.suembroidery.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the app needs that are not granted yet.
 */
public class PermissionManager {
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static void checkRequiredPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            // Only permissions that are not granted are collected, so the dialog never asks again
            // for one the user already allowed.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        }
    }
}
