/*
 * Base activity that sets up a white immersive status bar, wires the toolbar's left, title and
 * right views to overridable click hooks, and reports page resume and pause to Umeng analytics.
 * buildToolbarView stores the three views it finds by id, and every setter below works on those
 * fields. A setter called before buildToolbarView has run, or on a view whose id is missing from
 * the layout, sees a null field. That fails the instanceof check, so the call does nothing.
 * Subclasses change behaviour by overriding onClickLeftView, onClickRightView, onClickTitleView or
 * buildStatusBar(ImmersionBar).
 */
package com.welraria.suembroidery.activities;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welraria.suembroidery.R;
import com.dyhdyh.base.components.AbstractCompatActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseCompatActivity extends AbstractCompatActivity {
    private View mToolbarLeftView;

    private View mToolbarTitleView;

    private View mToolbarRightView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void buildStatusBar() {
        // The status bar colour comes from a colour resource, while the navigation bar takes a
        // literal colour int.
        buildStatusBar(ImmersionBar
                .with(this)
                .autoDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorStatusBar)
                .navigationBarColorInt(Color.WHITE));
    }

    /**
     * Subclasses can override this to change the configured builder before init applies it.
     */
    protected void buildStatusBar(@NonNull ImmersionBar immersionBar) {
        immersionBar.init();
    }

    @Override
    protected void buildToolbarView(View toolbarView) {
        // Each lookup may return null when the layout lacks that id. The null check then skips the
        // listener, so toolbars with fewer views still work.
        mToolbarLeftView = toolbarView.findViewById(R.id.tv_toolbar_left);
        if (mToolbarLeftView != null) {
            mToolbarLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLeftView();
                }
            });
        }

        mToolbarTitleView = toolbarView.findViewById(R.id.tv_toolbar_title);
        if (mToolbarTitleView != null) {
            mToolbarTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickTitleView();
                }
            });
        }

        mToolbarRightView = toolbarView.findViewById(R.id.tv_toolbar_right);
        if (mToolbarRightView != null) {
            mToolbarRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickRightView();
                }
            });
        }
    }

    public void setToolbarLeftIcon(@DrawableRes int resId) {
        // The view is made visible only when it is an ImageView. If it is a TextView or absent,
        // the icon is silently ignored.
        if (mToolbarLeftView instanceof ImageView) {
            mToolbarLeftView.setVisibility(View.VISIBLE);
            ((ImageView) mToolbarLeftView).setImageResource(resId);
        }
    }

    public void setToolbarTitle(@StringRes int resId) {
        // An unknown string id throws NotFoundException, which is caught so that the title simply
        // stays unchanged.
        try {
            setToolbarTitle(getResources().getText(resId));
        } catch (Resources.NotFoundException ignore) {
        }
    }

    public void setToolbarTitle(CharSequence title) {
        if (mToolbarTitleView instanceof TextView) {
            mToolbarTitleView.setVisibility(View.VISIBLE);
            ((TextView) mToolbarTitleView).setText(title);
        }
    }

    public void setToolbarRightIcon(@DrawableRes int resId) {
        if (mToolbarRightView instanceof ImageView) {
            mToolbarRightView.setVisibility(View.VISIBLE);
            ((ImageView) mToolbarRightView).setImageResource(resId);
        }
    }


    public void setToolbarRightText(@StringRes int resId) {
        // Unlike setToolbarTitle, an unknown id here is not caught and propagates from
        // TextView.setText.
        if (mToolbarRightView instanceof TextView) {
            mToolbarRightView.setVisibility(View.VISIBLE);
            ((TextView) mToolbarRightView).setText(resId);
        }
    }

    /**
     * By default the left view behaves as the back button.
     */
    protected void onClickLeftView() {
        onBackPressed();
    }


    protected void onClickRightView() {

    }

    protected void onClickTitleView() {

    }

    public View getToolbarLeftView() {
        return mToolbarLeftView;
    }

    public View getToolbarTitleView() {
        return mToolbarTitleView;
    }

    public View getToolbarRightView() {
        return mToolbarRightView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * umeng
         *
         * 页面数据统计代码
         */
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         * umeng
         *
         * 页面数据统计代码
         */
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up by buildStatusBar for this activity.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected int getActivityContainerViewId() {
        // Every subclass uses the white-toolbar container layout unless it overrides this.
        return R.layout.activity_container_white_toolbar;
    }

}
