/*
 * A splash player that plays a local video file once. A cover image shows before playback; it is
 * replaced by a completion cover once the playing UI clears, and a listener is told when playback
 * ends on its own. Drag gestures, the tiny window and click handling are all turned off.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.welraria.suembroidery.R;

import java.io.File;

/**
 * 开机视频播放器
 */

public class SplashVideoView extends JzvdStd {
    private OnAutoCompleteListener mOnAutoCompleteListener;

    /**
     * Shown in the thumbnail once playback has started.
     */
    @DrawableRes
    private int mCompleteCoverRes;
    public SplashVideoView(Context context) {
        super(context);
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_splash_video;
    }

    public void setUp(File videoFile,@DrawableRes int coverRes,@DrawableRes int coverResAutoComplete, @ColorRes int defaultColorRes){
        // Any failure, including a null file, is printed and leaves the player without a source.
        try{
            mCompleteCoverRes=coverResAutoComplete;

            thumbImageView.setBackgroundResource(defaultColorRes);
            thumbImageView.setImageResource(coverRes);
            JZDataSource jzDataSource = new JZDataSource(videoFile.getAbsolutePath());
            jzDataSource.looping = false;
            super.setUp(jzDataSource, SCREEN_WINDOW_NORMAL);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        // From now on, any later display of the thumbnail, such as after completion, shows the
        // completion cover instead of the start cover.
        thumbImageView.setImageResource(mCompleteCoverRes);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Runs after the base has handled completion.
        if(mOnAutoCompleteListener!=null){
            mOnAutoCompleteListener.onAutoComplete();
        }
    }

    public void setOnAutoCompleteListener(OnAutoCompleteListener onAutoCompleteListener) {
        this.mOnAutoCompleteListener = onAutoCompleteListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Move events return false without reaching the base handler, so no drag gestures apply.
        if(MotionEvent.ACTION_MOVE==event.getAction()){
            return false;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void startWindowTiny() {
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnAutoCompleteListener{
        void onAutoComplete();
    }
}
