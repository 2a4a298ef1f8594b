/*
 * Loading handler that shows the app's own main-page loading layout over the parent view.
 */
package com.welraria.suembroidery.observer.handler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welraria.suembroidery.R;
import com.dyhdyh.subscribers.loadingbar.handler.SimpleLoadingBarHandler;
import com.dyhdyh.widget.loading.bar.LoadingBar;

public class DaySignLoadingHandler extends SimpleLoadingBarHandler {

    public DaySignLoadingHandler(View parent) {
        super(parent);
    }

    @Override
    public void show(CharSequence params) {
        // The message passed to show is ignored. The cast needs mParent to be a ViewGroup. With
        // attachToRoot false the view is only inflated here, and LoadingBar attaches it.
        View loadingLayout = LayoutInflater.from(mParent.getContext()).inflate(R.layout.layout_loading_main_page, (ViewGroup) mParent, false);
        LoadingBar.make(mParent, loadingLayout).show();
    }
}
