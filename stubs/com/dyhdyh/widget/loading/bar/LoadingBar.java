/*
 * Stand-in for the dyhdyh LoadingBar library (not served): puts a loading, empty or error view over
 * a parent. A parent that is not a FrameLayout or RelativeLayout is replaced by its own parent.
 */
package com.dyhdyh.widget.loading.bar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.WeakHashMap;

public class LoadingBar {
    private static final WeakHashMap<ViewGroup, View> SHOWN = new WeakHashMap<>();

    private final ViewGroup mParent;
    private final View mView;

    private LoadingBar(ViewGroup parent, View view) {
        mParent = parent;
        mView = view;
    }

    public static LoadingBar make(View parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setClickable(true);
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return make(parent, layout);
    }

    public static LoadingBar make(View parent, View view) {
        return new LoadingBar(findSuitableParent(parent), view);
    }

    public void show() {
        if (mParent == null) {
            return;
        }
        cancel(mParent);
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mParent.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        SHOWN.put(mParent, mView);
    }

    public static void cancel(View parent) {
        ViewGroup group = findSuitableParent(parent);
        if (group != null) {
            View view = SHOWN.remove(group);
            if (view != null) {
                group.removeView(view);
            }
        }
    }

    private static ViewGroup findSuitableParent(View parent) {
        View view = parent;
        while (view != null) {
            if (view instanceof FrameLayout || view instanceof RelativeLayout) {
                return (ViewGroup) view;
            }
            ViewParent next = view.getParent();
            view = next instanceof View ? (View) next : null;
        }
        return null;
    }
}
