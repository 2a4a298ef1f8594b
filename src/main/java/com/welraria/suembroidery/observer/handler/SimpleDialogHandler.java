/*
 * Loading handler that shows a library loading dialog in the given context, with the message only
 * when one is supplied.
 */
package com.welraria.suembroidery.observer.handler;

import android.content.Context;
import android.text.TextUtils;

import com.dyhdyh.subscriber.handler.LoadingHandler;
import com.dyhdyh.widget.loading.dialog.LoadingDialog;

public class SimpleDialogHandler implements LoadingHandler<CharSequence> {
    protected Context mContext;

    public SimpleDialogHandler(Context context) {
        mContext = context;
    }

    @Override
    public void show(CharSequence message) {
        // A null or empty message gives a dialog with no text; any other message is set before
        // showing.
        if (TextUtils.isEmpty(message)) {
            LoadingDialog.make(mContext).show();
        } else {
            LoadingDialog.make(mContext)
                    .setMessage(message)
                    .show();
        }
    }


    @Override
    public void cancel() {
        // A static call, so it does not act on a dialog reference kept by this handler.
        LoadingDialog.cancel();
    }
}
