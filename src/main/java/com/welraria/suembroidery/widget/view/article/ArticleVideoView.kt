/*
 * Article video player built on SimpleVideoView that adds a duration label over the start layout
 * and a black background. The init override creates the label, so setUp and the UI state hooks
 * depend on init having run first. setUp configures the controls, loads the thumbnail and shows
 * the formatted duration; the label hides while preparing and returns on completion.
 */
package com.welraria.suembroidery.widget.view.article

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.welraria.suembroidery.R
import com.welraria.suembroidery.widget.G
import com.welraria.suembroidery.widget.view.SimpleVideoView
import com.gyf.barlibrary.ImmersionBar

class ArticleVideoView : SimpleVideoView {
    private lateinit var mDurationView: TextView

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun init(context: Context?) {
        super.init(context)
        // Inflating with the start layout as parent but without attaching gives the label that
        // RelativeLayout's layout params before addView.
        mDurationView = LayoutInflater.from(context)
                .inflate(R.layout.view_article_video_duration_text, findViewById<RelativeLayout>(R.id.start_layout), false) as TextView
        findViewById<RelativeLayout>(R.id.start_layout).addView(mDurationView)
        setBackgroundColor(Color.BLACK)

        setOnFullscreenListener(object : SimpleVideoView.OnFullscreenListener{
            override fun onFullscreen(enter: Boolean) {
                //全屏时不适配系统窗口
                if(context is Activity){
                    // System-window fitting is turned off on entering fullscreen and back on when
                    // leaving; nothing happens if the context is not an Activity.
                    ImmersionBar.with(context).fitsSystemWindows(!enter).init()
                }
            }
        })
    }

    fun setUp(url : String?, thumbnail : String?, duration : Long){
        setControlView(true)
        setControlActionView(false, true)
        mDurationView.visibility = View.VISIBLE
        super.setUp(url)
        // The thumbnail URL doubles as the transition name, the same tagging ArticleMediaView uses
        // for image thumbnails.
        ViewCompat.setTransitionName(thumbImageView, thumbnail)
        G.loadAsBitmap(thumbnail, thumbImageView)
        mDurationView.text = formatTime(duration)
    }

    override fun changeUiToPreparing() {
        super.changeUiToPreparing()
        // The label is hidden once preparing begins and made visible again at completion or on the
        // next setUp.
        mDurationView.visibility = View.GONE
    }

    override fun changeUiToComplete() {
        super.changeUiToComplete()
        mDurationView.visibility = View.VISIBLE
    }
}
