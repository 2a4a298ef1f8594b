/*
 * Stand-in for ImmersionBar (com.gyf.barlibrary, not served): a builder that applies the status and
 * navigation bar colours it is given to an activity's or a dialog's window on init().
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ImmersionBar {
    private final Activity mActivity;
    private final Window mWindow;
    private Integer mStatusBarColor;
    private Integer mNavigationBarColor;
    private Boolean mDarkFont;
    private boolean mAutoDarkMode;
    private boolean mFitsSystemWindows;

    private ImmersionBar(Activity activity, Window window) {
        mActivity = activity;
        mWindow = window;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    public static ImmersionBar with(Activity activity, Dialog dialog) {
        return new ImmersionBar(activity, dialog.getWindow());
    }

    /**
     * Pads the view by the status bar's height, so a title bar under a transparent status bar
     * keeps clear of it.
     */
    public static void setTitleBar(Activity activity, View view) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public ImmersionBar autoDarkModeEnable(boolean enable) {
        mAutoDarkMode = enable;
        return this;
    }

    public ImmersionBar autoDarkModeEnable(boolean enable, float alpha) {
        return autoDarkModeEnable(enable);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        return statusBarColorInt(ContextCompat.getColor(mActivity, colorRes));
    }

    public ImmersionBar statusBarColorInt(int color) {
        mStatusBarColor = color;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        return navigationBarColorInt(ContextCompat.getColor(mActivity, colorRes));
    }

    public ImmersionBar navigationBarColorInt(int color) {
        mNavigationBarColor = color;
        return this;
    }

    /**
     * The argument is ignored and the navigation bar icons stay as they are, unlike ImmersionBar,
     * which turns them dark on systems that support dark navigation bar icons.
     */
    public ImmersionBar navigationBarDarkIcon(boolean dark) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        mDarkFont = dark;
        return this;
    }

    /**
     * The alpha is ignored in this stub, unlike ImmersionBar, which uses it to darken the status
     * bar where dark status bar icons are not supported.
     */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        return statusBarDarkFont(dark);
    }

    public ImmersionBar transparentStatusBar() {
        return statusBarColorInt(Color.TRANSPARENT);
    }

    public ImmersionBar transparentNavigationBar() {
        return navigationBarColorInt(Color.TRANSPARENT);
    }

    public void init() {
        if (mWindow == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (mStatusBarColor != null) {
            mWindow.setStatusBarColor(mStatusBarColor);
        }
        if (mNavigationBarColor != null) {
            mWindow.setNavigationBarColor(mNavigationBarColor);
        }
        boolean dark = mDarkFont != null ? mDarkFont
                : mAutoDarkMode && mStatusBarColor != null && Color.alpha(mStatusBarColor) > 0
                && ColorUtils.calculateLuminance(mStatusBarColor) > 0.5;
        View decor = mWindow.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (mStatusBarColor != null && Color.alpha(mStatusBarColor) == 0) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        decor.setSystemUiVisibility(flags);
        if (mFitsSystemWindows) {
            ViewGroup content = mWindow.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    /**
     * An empty body in this stub: nothing is released.
     */
    public void destroy() {
    }
}
