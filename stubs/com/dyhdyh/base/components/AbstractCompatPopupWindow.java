/*
 * Stand-in for the dyhdyh "base components" library (not served): the popup window template.
 */
package com.dyhdyh.base.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

public abstract class AbstractCompatPopupWindow extends PopupWindow {
    private final Context mContext;

    public AbstractCompatPopupWindow(Context context) {
        super(context);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(getContentViewId(), null));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        onAfterViews();
    }

    protected abstract int getContentViewId();

    protected abstract void onAfterViews();

    /**
     * Like AbstractCompatDialog.setSize: a value in (0, 1] is a share of the screen.
     */
    public void setSize(float widthScale, float heightScale) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        setWidth(AbstractCompatDialog.toSize(widthScale, metrics.widthPixels));
        setHeight(AbstractCompatDialog.toSize(heightScale, metrics.heightPixels));
    }

    public Context getContext() {
        return mContext;
    }
}
