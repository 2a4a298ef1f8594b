/*
 * An audio player row for articles, built on SimpleAudioPlayer with its own layout. It shows a
 * title and keeps a fixed set of controls visible whatever state the player reports. Where the
 * current time would normally appear, it shows the remaining time. setUp fills in the title and
 * duration before it hands the url to the parent.
 */
package com.welraria.suembroidery.widget.view.article

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.welraria.suembroidery.R
import com.welraria.suembroidery.widget.view.SimpleAudioPlayer

open class ArticleAudioView : SimpleAudioPlayer {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    fun setUp(url: String?, title: String?, duration: Long) {
        findViewById<TextView>(R.id.tv_audio_title).text = title
        setDuration(duration)
        super.setUp(url)
    }

    /**
     * Also writes the formatted duration into the current-time text, so the full length is shown
     * before any progress arrives.
     */
    override fun setDuration(duration: Long) {
        super.setDuration(duration)
        currentTimeTextView.text = mDurationFormat.format(duration)
    }

    /**
     * Every argument except loadingPro is ignored. The top bar, thumbnail, bottom progress bar and
     * retry layout stay hidden, while the bottom bar and start button stay visible. The start icon
     * is picked here from the current state.
     */
    override fun setAllControlsVisiblity(topCon: Int, bottomCon: Int, startBtn: Int, loadingPro: Int, thumbImg: Int, bottomPro: Int, retryLayout: Int) {
        topContainer.visibility = View.GONE
        bottomContainer.visibility = View.VISIBLE
        startButton.visibility = View.VISIBLE
        loadingProgressBar.visibility = loadingPro
        thumbImageView.visibility = View.GONE
        bottomProgressBar.visibility = View.GONE
        mRetryLayout.visibility = View.GONE

        // 3 is the playing state
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(R.drawable.jz_click_pause_selector)
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector)
        }
    }

    /**
     * Replaces the parent's handling without calling it, so the replay text always stays hidden
     * and the icon is left to setAllControlsVisiblity.
     */
    override fun updateStartImage() {
        replayTextView.visibility = View.GONE
    }

    /**
     * With a duration of 60000 and a position of 15000, the parent receives 45000 as the position.
     */
    override fun onProgress(progress: Int, position: Long, duration: Long) {
        // shows the remaining time instead of the elapsed time
        super.onProgress(progress, duration - position, duration)
    }

    /**
     * After a reset, both time texts show the full duration and the progress bar is empty, which
     * fits the countdown display.
     */
    override fun resetProgressAndTime() {
        progressBar.progress = 0
        progressBar.secondaryProgress = 0
        currentTimeTextView.text = mDurationFormat.format(mDuration)
        totalTimeTextView.text = mDurationFormat.format(mDuration)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_article_audio
    }
}
