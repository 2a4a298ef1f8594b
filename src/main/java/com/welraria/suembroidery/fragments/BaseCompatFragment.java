/*
 * Fragment base that calls subclass hooks in lifecycle order. onCreate passes the arguments to
 * onInitArguments when there are any. onCreateView inflates getContentViewId and keeps the view.
 * onViewCreated then calls buildContentView, followed by onAfterViews. onResume and onPause report
 * the page to Umeng under the subclass's simple class name.
 */
package com.welraria.suembroidery.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 * Fragment template, as BaseCompatActivity is for activities: the arguments go to
 * onInitArguments, the content layout is inflated, then buildContentView and onAfterViews run.
 */
public abstract class BaseCompatFragment extends Fragment {
    private View mContentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments were set, onInitArguments is skipped entirely, so subclass fields it
        // would fill keep their defaults.
        if (getArguments() != null) {
            onInitArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(getContentViewId(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildContentView(view);
        onAfterViews();
    }

    public void onInitArguments(@NonNull Bundle arg) {
    }

    public void buildContentView(View contentView) {
    }

    /**
     * This is null until onCreateView has run.
     */
    public View getContentView() {
        return mContentView;
    }

    protected abstract int getContentViewId();

    public abstract void onAfterViews();

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd are paired by the same name, getClass().getSimpleName(), so a
        // page's start and end match up.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
