/*
 * Stand-in for the dyhdyh "base components" library (not served): the dialog template the app's
 * dialogs override. The views are built in the constructor, so callers can set data before show().
 */
package com.dyhdyh.base.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class AbstractCompatDialog extends Dialog {
    private final Context mRawContext;
    private View mContentView;

    public AbstractCompatDialog(Context context) {
        this(context, 0);
    }

    public AbstractCompatDialog(Context context, int themeResId) {
        super(context, themeResId);
        mRawContext = context;
        applyDialogAttributes();
        buildContentView();
        onAfterViews();
    }

    protected void applyDialogAttributes() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected void buildContentView() {
        mContentView = getLayoutInflater().inflate(getContentViewId(), null);
        setContentView(mContentView);
    }

    protected abstract int getContentViewId();

    protected abstract void onAfterViews();

    /**
     * A value in (0, 1] is a share of the screen; anything else is a LayoutParams size
     * (MATCH_PARENT, WRAP_CONTENT or pixels).
     */
    public void setSize(float widthScale, float heightScale) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = toSize(widthScale, metrics.widthPixels);
        params.height = toSize(heightScale, metrics.heightPixels);
        window.setAttributes(params);
    }

    static int toSize(float scale, int screen) {
        return scale > 0 && scale <= 1 ? (int) (screen * scale) : (int) scale;
    }

    public void setGravityBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setGravityBottomAnim() {
        setGravityBottom();
    }

    public Context getRawContext() {
        return mRawContext;
    }

    public View getContentView() {
        return mContentView;
    }
}
