/*
 * A JzvdStd player used for audio. setUp passes the URL through VideoCacheManager's proxy and
 * plays it once, buffer progress updates are ignored, the fullscreen button never reacts, and the
 * thumbnail ignores clicks while playing or paused. Each UI state override runs the parent's
 * version first and then reports the state name to an optional debug TextView and to the log.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.welraria.suembroidery.R;
import com.welraria.suembroidery.manager.VideoCacheManager;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class SimpleAudioPlayer extends JzvdStd {

    protected long mDuration;
    /**
     * Formats a millisecond value as minutes and seconds, for example 125000 becomes 02:05.
     */
    protected SimpleDateFormat mDurationFormat;

    private boolean mDebug = true;

    public SimpleAudioPlayer(Context context) {
        this(context, null);
    }

    public SimpleAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDurationFormat = new SimpleDateFormat("mm:ss");
        // Without GMT, a zone such as +05:30 would add its offset, so 0 ms would print as 30:00.
        mDurationFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * Left empty so buffer progress never reaches the parent's handling.
     */
    @Override
    public void setBufferProgress(int bufferProgress) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.thumb) {
            // A thumbnail click passes to the parent only when not playing or paused, so tapping
            // it during playback does nothing.
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) return;
        }
        if (v.getId() == R.id.fullscreen) return;
        super.onClick(v);
    }

    public void setUp(String url) {
        setUp(url, SCREEN_WINDOW_NORMAL);
    }

    public void setUp(String url, int screen) {
        // The proxied URL replaces the given one before the data source is built.
        url = VideoCacheManager.getProxyUrl(getContext(), url);
        JZDataSource dataSource = new JZDataSource(url);
        // Plays once and does not restart at the end.
        dataSource.looping = false;
        super.setUp(dataSource, screen);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();

        // The parent's UI change runs first and the state name is reported after it. The other
        // changeUi overrides keep the same order.
        setDebugState("changeUiToNormal");
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();

        setDebugState("changeUiToPauseShow");
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();

        setDebugState("changeUiToPauseClear");
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();

        setDebugState("changeUiToPlayingClear");
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();

        setDebugState("changeUiToPlayingShow");
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();

        setDebugState("changeUiToError");
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();

        setDebugState("changeUiToPreparing");
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();

        setDebugState("changeUiToComplete");
    }

    /**
     * Acts only while mDebug is set. The TextView is shown only if the layout has one, but the
     * state is logged either way.
     */
    private void setDebugState(CharSequence state) {
        if (mDebug) {
            TextView tv = findViewById(R.id.tv_video_debug);
            if (tv != null) {
                tv.setVisibility(VISIBLE);
                tv.setText(state);
            }
            Log.d("JZVD", "当前音频播放器状态----->" + state);
        }
    }
}
