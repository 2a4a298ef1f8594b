/*
 * Stand-in for the dyhdyh subscribers-loadingbar library (not served): shows a LoadingBar over the
 * parent while loading.
 */
package com.dyhdyh.subscribers.loadingbar.handler;

import android.view.View;

import com.dyhdyh.subscriber.handler.LoadingHandler;
import com.dyhdyh.widget.loading.bar.LoadingBar;

public class SimpleLoadingBarHandler implements LoadingHandler<CharSequence> {
    protected View mParent;

    public SimpleLoadingBarHandler(View parent) {
        mParent = parent;
    }

    @Override
    public void show(CharSequence params) {
        LoadingBar.make(mParent).show();
    }

    @Override
    public void cancel() {
        LoadingBar.cancel(mParent);
    }
}
