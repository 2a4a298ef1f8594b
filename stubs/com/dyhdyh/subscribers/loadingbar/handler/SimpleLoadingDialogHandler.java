/*
 * Stand-in for the dyhdyh subscribers-loadingbar library (not served): shows a LoadingDialog while
 * loading.
 */
package com.dyhdyh.subscribers.loadingbar.handler;

import android.content.Context;

import com.dyhdyh.subscriber.handler.LoadingHandler;
import com.dyhdyh.widget.loading.dialog.LoadingDialog;

public class SimpleLoadingDialogHandler implements LoadingHandler<CharSequence> {
    private final Context mContext;

    public SimpleLoadingDialogHandler(Context context) {
        mContext = context;
    }

    @Override
    public void show(CharSequence params) {
        LoadingDialog.make(mContext).setMessage(params).show();
    }

    @Override
    public void cancel() {
        LoadingDialog.cancel();
    }
}
