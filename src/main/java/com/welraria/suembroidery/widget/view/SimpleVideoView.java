/*
 * A JzvdStd video player that streams URLs through VideoCacheManager's proxy and adds its own play
 * toggle and mute toggle. The play toggle's checked state follows each UI state change, and the
 * stored mute flag takes effect when playback starts or the mute toggle is clicked. A buffering
 * flag, set from player info events, keeps the loading indicator visible. When the player enters
 * fullscreen, the control flag and buffering state are copied to the second-floor player, and when
 * it returns, buffering is copied back. Listeners are told about playback start, replay after
 * completion and fullscreen changes.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZTextureView;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

import com.welraria.suembroidery.R;
import com.welraria.suembroidery.helper.ImageHelper;
import com.welraria.suembroidery.manager.VideoCacheManager;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 简单视频播放器
 */

public class SimpleVideoView extends JzvdStd {
    /**
     * Checked while a playing UI state is shown, and unchecked in the normal, pause, error,
     * preparing and complete states.
     */
    private CheckedTextView mPlayControlView;
    private OnStartPlayListener mPlayListener;
    private CheckedTextView mMuteToggleView;
    /**
     * The wanted mute state; setMute only records it, and applyMute pushes it to the toggle and
     * the player volume.
     */
    private boolean mMute;
    /**
     * Gates the base UI toggle on tap and decides whether the bottom bar shows when paused.
     */
    private boolean mControlView;

    /**
     * Fired only when a start click arrives while playback has auto-completed, i.e. a replay.
     */
    private OnClickListener mOnReplayClickListener;

    /**
     * Formats millisecond times as minutes and seconds, e.g. 75000 becomes "01:15".
     */
    private SimpleDateFormat mDurationFormat = new SimpleDateFormat("mm:ss");
    /**
     * True between a buffering-start and a buffering-end info event, and cleared on the normal
     * state; it overrides the loading indicator's requested visibility.
     */
    private boolean mBuffering;
    /**
     * Kept so onClick can send surface and thumbnail clicks here instead of to the base player.
     */
    private View.OnClickListener mOnClickListener;
    private OnFullscreenListener mOnFullscreenListener;
    private boolean mDebug = false;

    public SimpleVideoView(Context context) {
        this(context, null);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A zero-offset zone makes the formatter treat a time as elapsed time, not as a local
        // clock time.
        mDurationFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // The control-view flag defaults to false and mute to true.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleVideoView);
        mControlView = array.getBoolean(R.styleable.SimpleVideoView_svv_a_controlView, false);
        boolean mute= array.getBoolean(R.styleable.SimpleVideoView_svv_b_mute, true);
        array.recycle();
        // A false value is not forwarded, since mMute already starts false; the flag is only
        // recorded here and has no effect until playback or a toggle applies it.
        if(mute){
            setMute(mute);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // The play toggle clicks the base start button, so it acts exactly as start does in the
        // current state.
        mPlayControlView = findViewById(R.id.iv_play);
        mPlayControlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickPlayToggle();
            }
        });

        mMuteToggleView = findViewById(R.id.iv_video_mute);
        mMuteToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickMuteToggle();
            }
        });
    }

    @Override
    public void changeStartButtonSize(int size) {
        // Whatever size is requested, the start button always wraps its content.
        super.changeStartButtonSize(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_video;
    }

    public void setControlView(boolean controlView){
        this.mControlView=controlView;
    }

    /**
     * Shows or removes the mute toggle and the fullscreen button; a shown fullscreen button is
     * also resized to wrap its content.
     */
    public void setControlActionView(boolean mute,boolean fullscreen){
        // 控制按钮显示
        mMuteToggleView.setVisibility(mute? View.VISIBLE:View.GONE);
        if(fullscreen){
            fullscreenButton.setVisibility(View.VISIBLE);
            fullscreenButton.getLayoutParams().width=ViewGroup.LayoutParams.WRAP_CONTENT;
            fullscreenButton.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            fullscreenButton.setVisibility(View.GONE);
        }
    }

    private void clickPlayToggle() {
        startButton.performClick();
    }

    public void setUp(String url) {
        setUp(url, SCREEN_WINDOW_NORMAL);
    }

    public void setUp(String url, String title) {
        setUp(url, title, SCREEN_WINDOW_NORMAL);
    }

    public void setUp(String url, int screen) {
        // The URL goes through the cache proxy before reaching the player, and looping is switched
        // off so playback ends in the complete state.
        JZDataSource jzDataSource = new JZDataSource(VideoCacheManager.getProxyUrl(getContext(),url));
        jzDataSource.looping = false;
        super.setUp(jzDataSource, screen);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
        // Also kept in a field so onClick can reuse it.
        mOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Surface or thumbnail clicks go only to the external listener when one is set; the early
        // return keeps the base from toggling playback or controls.
        if(mOnClickListener!=null&&(v.getId()==R.id.surface_container
                ||v.getId()==R.id.thumb)){
            mOnClickListener.onClick(v);
            return;
        }

        // Read before the base call, because the base handling of a start click can move
        // currentState on from auto-complete.
        final boolean reload = (v.getId() == R.id.start && currentState==CURRENT_STATE_AUTO_COMPLETE);
        super.onClick(v);
        if(mOnReplayClickListener!=null&&reload)mOnReplayClickListener.onClick(v);
    }

    @Override
    public void onClickUiToggle() {
        // Without the control flag, tapping the video does not show or hide the controls.
        if(mControlView){
            super.onClickUiToggle();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        // While buffering, the loading indicator stays visible whatever the base asks for.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, mBuffering ? View.VISIBLE : loadingPro, posterImg, bottomPro, retryLayout);
    }

    protected void clickMuteToggle(){
        setMuteEffective(!mMute);
    }

    /**
     * Left empty, so buffer progress is never shown.
     */
    @Override
    public void setBufferProgress(int bufferProgress) {
    }

    public void setMute(boolean enable){
        mMute=enable;
    }

    /**
     * Unlike setMute, this applies the new state at once to the toggle and the volume.
     */
    public void setMuteEffective(boolean enable){
        setMute(enable);
        applyMute();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Move events return false without reaching the base handler, so dragging does not run its
        // gesture handling.
        if(MotionEvent.ACTION_MOVE==event.getAction()){
            return false;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onStateNormal() {
        // Returning to the normal state ends any buffering, so the forced loading indicator is
        // cleared.
        mBuffering=false;
        super.onStateNormal();
    }

    @Override
    public void onStatePlaying() {
        // Applied each time playback enters the playing state, because setMute alone only records
        // the flag.
        applyMute();
        super.onStatePlaying();
    }

    protected void applyMute(){
        try{
            mMuteToggleView.setChecked(mMute);
            // Both channels get the same volume: 0 when muted, 1 otherwise.
            float volume = mMute?0:1;
            JZMediaManager.instance().jzMediaInterface.setVolume(volume,volume);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // Notified after the base has started the video.
        if(mPlayListener!=null){
            mPlayListener.onVideoPlay();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
       if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
           mBuffering=true;
           changeUiToPlayingBufferingShow();
       }else if(what==MediaPlayer.MEDIA_INFO_BUFFERING_END){
           mBuffering=false;
           changeUiToPlayingBufferingClear();
       }
    }

    public void changeUiToPlayingBufferingShow() {
        // Shown directly, in addition to the mBuffering override in setAllControlsVisiblity.
        loadingProgressBar.setVisibility(View.VISIBLE);
        setDebugState("changeUiToPlayingBufferingShow");
    }

    public void changeUiToPlayingBufferingClear() {
        // INVISIBLE hides the indicator but keeps its space in the layout.
        loadingProgressBar.setVisibility(INVISIBLE);
        setDebugState("changeUiToPlayingBufferingClear");
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        // Each UI state override below calls the base first, then sets the play toggle to match
        // the new state.
        mPlayControlView.setChecked(false);
        setDebugState("changeUiToNormal");
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // When controls are disabled, the bottom bar is hidden on pause but still takes up its
        // space.
        bottomContainer.setVisibility(mControlView?View.VISIBLE:View.INVISIBLE);
        mPlayControlView.setChecked(false);
        setDebugState("changeUiToPauseShow");
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        mPlayControlView.setChecked(false);
        setDebugState("changeUiToPauseClear");
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        mPlayControlView.setChecked(true);
        setDebugState("changeUiToPlayingClear");
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        mPlayControlView.setChecked(true);
        setDebugState("changeUiToPlayingShow");
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        mPlayControlView.setChecked(false);
        setDebugState("changeUiToError");
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        mPlayControlView.setChecked(false);
        setDebugState("changeUiToPreparing");
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        mPlayControlView.setChecked(false);
        setDebugState("changeUiToComplete");
    }

    /**
     * With positive sizes, the height comes from ImageHelper for the container width; otherwise
     * the height falls back to wrap content. Layout params must already exist.
     */
    public void setAdaptSize(int width, int height,int containerWidth){
        if(width>0&&height>0&&containerWidth>0){
            int finalHeight= ImageHelper.calculateAdaptiveImageViewHeight(width,height,containerWidth);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height=finalHeight;
        }else{
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void startWindowTiny() {
    }

    public String formatTime(long mediaTime) {
        return mDurationFormat.format(mediaTime);
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
    }

    @Override
    public void startWindowFullscreen() {
        //通过视频尺寸计算屏幕方向
        JZTextureView mediaView = JZMediaManager.textureView;
        // With an unrotated texture, a wide video gets landscape and any other gets portrait:
        // 1920x1080 gives landscape, while 1080x1920 or a square video gives portrait. Without a
        // texture, or with a rotated one, portrait is used.
        if(null!=mediaView&&mediaView.getRotation()==0){
            FULLSCREEN_ORIENTATION=mediaView.currentVideoWidth> mediaView.currentVideoHeight
                    ?ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    :ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }else{
            FULLSCREEN_ORIENTATION=ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        super.startWindowFullscreen();
        // The fullscreen copy created by the base call is the second-floor player, and it receives
        // this player's settings.
        Jzvd jzvdCur = JzvdMgr.getSecondFloor();
        if(jzvdCur instanceof SimpleVideoView){
            SimpleVideoView vdCur = (SimpleVideoView) jzvdCur;
            vdCur.setControlView(mControlView);
            // 全屏时取消静音
            vdCur.setMuteEffective(false);
            vdCur.mBuffering=mBuffering;
            vdCur.loadingProgressBar.setVisibility(mBuffering? View.VISIBLE : View.INVISIBLE);
            if(mOnFullscreenListener!=null){
                mOnFullscreenListener.onFullscreen(true);
            }
        }
    }

    @Override
    public void setSystemTimeAndBattery() {
        // 隐藏系统信息显示
        batteryTimeLayout.setVisibility(View.GONE);
    }

    @Override
    public void playOnThisJzvd() {
        // The buffering state is taken back from the fullscreen copy before the base moves
        // playback back here.
        Jzvd secondFloor = JzvdMgr.getSecondFloor();
        if (secondFloor instanceof SimpleVideoView) {
            SimpleVideoView videoView=(SimpleVideoView) secondFloor;
            mBuffering = videoView.mBuffering;
            loadingProgressBar.setVisibility(mBuffering ? View.VISIBLE : View.INVISIBLE);
        }
        super.playOnThisJzvd();
        if(mOnFullscreenListener!=null){
            mOnFullscreenListener.onFullscreen(false);
        }
    }

    public void setPlayListener(OnStartPlayListener playListener) {
        mPlayListener = playListener;
    }

    public void setOnReplayClickListener(OnClickListener onReplayClickListener) {
        this.mOnReplayClickListener = onReplayClickListener;
    }

    private void setDebugState(CharSequence state) {
        // mDebug starts false and has no setter, so state text and logging appear only if that
        // field is changed.
        if(mDebug){
            TextView debugView = findViewById(R.id.tv_video_debug);
            if(null!=debugView){
                debugView.setVisibility(VISIBLE);
                debugView.setText(state);
            }
            Log.d("JZVD", hashCode() + "--->状态----->" + state);
        }
    }

    public void setOnFullscreenListener(OnFullscreenListener onFullscreenListener) {
        this.mOnFullscreenListener = onFullscreenListener;
    }

    public interface OnStartPlayListener {
        void onVideoPlay();
    }

    public interface OnFullscreenListener{
        void onFullscreen(boolean full);
    }
}
