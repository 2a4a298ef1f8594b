/*
 * Stand-in for the dyhdyh LoadingBar library (not served): a modal loading dialog with a message.
 * One is shown at a time; cancel() closes it.
 */
package com.dyhdyh.widget.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {
    private static Dialog sShowing;

    private final Context mContext;
    private CharSequence mMessage;

    private LoadingDialog(Context context) {
        mContext = context;
    }

    public static LoadingDialog make(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public void show() {
        cancel();
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(mContext));
        if (!TextUtils.isEmpty(mMessage)) {
            TextView text = new TextView(mContext);
            text.setPadding(padding, 0, 0, 0);
            text.setText(mMessage);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        dialog.show();
        sShowing = dialog;
    }

    public static void cancel() {
        if (sShowing != null) {
            if (sShowing.isShowing()) {
                try {
                    sShowing.dismiss();
                } catch (IllegalArgumentException ignore) {
                    // the window of a finished activity is already gone
                }
            }
            sShowing = null;
        }
    }
}
