/*
 * Stand-in for the dyhdyh "base components" library (not served): the activity template the app's
 * activities override. Written from the app's callers.
 */
package com.dyhdyh.base.components;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welraria.suembroidery.R;

public abstract class AbstractCompatActivity extends AppCompatActivity {
    private ViewGroup mActivityContainer;
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitIntent(getIntent());
        buildStatusBar();
        onBeforeViews();
        buildContentView();
        onAfterViews();
    }

    protected void onInitIntent(Intent intent) {
    }

    protected void buildStatusBar() {
    }

    protected void onBeforeViews() {
    }

    /**
     * Inflates the container layout, puts the content layout into its content_container and hands
     * its toolbar to buildToolbarView.
     */
    protected void buildContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mActivityContainer = (ViewGroup) inflater.inflate(getActivityContainerViewId(), null);
        ViewGroup contentContainer = mActivityContainer.findViewById(R.id.content_container);
        if (contentContainer == null) {
            contentContainer = mActivityContainer;
        }
        mContentView = inflater.inflate(getContentViewId(), contentContainer, false);
        contentContainer.addView(mContentView);
        setContentView(mActivityContainer);
        View toolbar = mActivityContainer.findViewById(R.id.toolbar);
        if (toolbar != null) {
            buildToolbarView(toolbar);
        }
    }

    protected void buildToolbarView(View toolbarView) {
    }

    protected int getActivityContainerViewId() {
        return R.layout.base_activity_container;
    }

    protected abstract int getContentViewId();

    public abstract void onAfterViews();

    public View getContentView() {
        return mContentView;
    }

    public ViewGroup getActivityContainer() {
        return mActivityContainer;
    }
}
