/*
 * Audio player that uses its own layout. The start button is shown only while the loading
 * indicator is hidden, and its icon switches between pause and play according to the playback
 * state.
 */
package com.welraria.suembroidery.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.welraria.suembroidery.R

class DaySignAudioView @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null) : SimpleAudioPlayer(context, attrs) {

    override fun getLayoutId(): Int {
        return R.layout.view_daysign_audio
    }

    override fun setAllControlsVisiblity(topCon: Int, bottomCon: Int, startBtn: Int,
                                         loadingPro: Int, thumbImg: Int, bottomPro: Int,
                                         retryLayout: Int) {
        // Ignores the start-button value passed in, so a visible loadingPro gives GONE and any
        // other value gives VISIBLE.
        val startVisibility = if (loadingPro == View.VISIBLE) View.GONE else View.VISIBLE
        super.setAllControlsVisiblity(topCon, bottomCon, startVisibility, loadingPro, thumbImg, bottomPro, retryLayout)
        if (startVisibility == View.VISIBLE) {
            startButton.setImageResource(if (currentState == CURRENT_STATE_PLAYING)
                R.drawable.jz_click_pause_selector
            else
                R.drawable.jz_click_play_selector)
        }
    }

    /**
     * Replaces the base start-image update with hiding the replay text only, so
     * setAllControlsVisiblity is where the icon gets set.
     */
    override fun updateStartImage() {
        replayTextView.visibility = View.GONE
    }
}
