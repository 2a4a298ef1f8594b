/*
 * Every toast call goes through show, which drops empty text and posts the work to the main
 * looper. The single static sToast is only read and written there, on the main thread. Snackbars
 * skip that path and are made at once on the calling thread, against the view they are given.
 */
package com.welraria.suembroidery.widget;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welraria.suembroidery.MainApplication;

/**
 * Toasts and snackbars. Toasts use the application context, may be called from any thread and
 * replace the one shown before; empty texts are not shown.
 */
public class T {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void showToastError(@StringRes int resId) {
        showToastError(MainApplication.getRes().getText(resId));
    }

    public static void showToastError(CharSequence text) {
        // Errors stay on screen for the long duration; success and common messages use the short
        // one.
        show(text, Toast.LENGTH_LONG);
    }

    public static void showToastSuccess(@StringRes int resId) {
        show(MainApplication.getRes().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastCommon(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(@StringRes int resId) {
        // A resource id of 0 means there is no message, and it would fail in getText.
        if (resId != 0) {
            show(MainApplication.getRes().getText(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showSnackbar(View view, @StringRes int resId) {
        if (view != null) {
            Snackbar.make(view, resId, Snackbar.LENGTH_SHORT).show();
        }
    }

    public static void showSnackbar(View view, CharSequence text) {
        if (view != null) {
            Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
        }
    }

    private static void show(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Posting defers the toast to a later turn of the main loop, even when the caller is
        // already on the main thread.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast makes the new text replace it at once instead of
                // waiting in the queue behind it.
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(MainApplication.getContext(), text, duration);
                sToast.show();
            }
        });
    }
}
