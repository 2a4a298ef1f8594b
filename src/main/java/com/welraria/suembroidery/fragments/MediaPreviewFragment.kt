/*
 * Shows one photo or video full-screen inside a drag layout that supports drag-to-exit.
 * newInstance packs the media type and URLs into arguments, which onInitArguments reads back and
 * onAfterViews applies to the media view before loading it. Dragging is turned on only when the
 * host context implemented the scale listener at attach time. Video playback is released on pause,
 * and a back press is passed to the drag layout's exit.
 */
package com.welraria.suembroidery.fragments

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import cn.jzvd.Jzvd
import com.welraria.suembroidery.R
import com.welraria.suembroidery.utils.ViewUtils
import com.welraria.suembroidery.widget.view.DragLayout
import com.welraria.suembroidery.widget.view.MediaView
import com.welraria.suembroidery.widget.view.PhotoViewCompat
import com.welraria.suembroidery.widget.view.SimpleVideoView

class MediaPreviewFragment : BaseCompatFragment() {

    private var mCoverUrl: String? = null
    private var mThumbnailUrl: String? = null
    private var mUrl: String? = null
    private var mMediaType: Int? = null
    /**
     * Assigned only when the host context implements the listener; otherwise it stays
     * uninitialized, and onAfterViews checks isInitialized rather than reading it.
     */
    private lateinit var mOnScaleListener: DragLayout.OnScaleListener

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is DragLayout.OnScaleListener) {
            mOnScaleListener = context
        }
    }

    override fun onInitArguments(arg: Bundle) {
        mCoverUrl = arg.getString("cover_url")
        mThumbnailUrl = arg.getString("thumbnail_url")
        mUrl = arg.getString("url")
        // A missing media_type entry falls back to 0, so mMediaType is non-null once this has run.
        mMediaType = arg.getInt("media_type", 0)
    }

    override fun onAfterViews() {
        // The media type is set first, then the URLs, and loadMedia runs only after the video
        // controls below are configured.
        view!!.findViewById<MediaView>(R.id.media_view).setMediaType(mMediaType)
        view!!.findViewById<MediaView>(R.id.media_view).setup(mUrl, mThumbnailUrl, mCoverUrl)
        if (view!!.findViewById<MediaView>(R.id.media_view).view is SimpleVideoView) {
            (view!!.findViewById<MediaView>(R.id.media_view).view as SimpleVideoView).setControlView(true)
            (view!!.findViewById<MediaView>(R.id.media_view).view as SimpleVideoView).setMute(false)
            (view!!.findViewById<MediaView>(R.id.media_view).view as SimpleVideoView).bottomContainer
                    .let {
                        val lp = it.layoutParams
                        if (lp is ViewGroup.MarginLayoutParams) {
                            // Raises the video controls by the navigation bar height so they sit
                            // above that bar.
                            lp.bottomMargin = ViewUtils.getNavigationBarHeight(activity)
                        }
                    }
            (view!!.findViewById<MediaView>(R.id.media_view).view as SimpleVideoView)
                .setOnReplayClickListener(View.OnClickListener {
                    // Replaying applies the full-screen window flag to the host activity again.
                    activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                })
        }
        view!!.findViewById<MediaView>(R.id.media_view).loadMedia()
        // True exactly when onAttach found that the host context implements the scale listener.
        val isDrag = this::mOnScaleListener.isInitialized
        view!!.findViewById<DragLayout?>(R.id.drag_layout)
                ?.setDragEnabled(isDrag)
        if (isDrag) {
            view!!.findViewById<DragLayout?>(R.id.drag_layout)?.setOnScaleListener(mOnScaleListener)
        }
        // The exit callback's arguments are ignored; it finishes the host activity, which closes
        // the preview.
        view!!.findViewById<DragLayout?>(R.id.drag_layout)?.setOnExitListener { _, _, _, _, _ ->
            activity?.finish()
        }
        view!!.findViewById<DragLayout?>(R.id.drag_layout)?.setDragTouchListener(object : DragLayout
        .OnDragTouchListener {
            // Returns true while the photo is scaled outside the 1.0..1.2 range
            override fun onInterceptDragTouch(layout: DragLayout?,
                                              event: MotionEvent?): Boolean {
                // Video content always yields false. For a photo, a scale of 1.1 yields false,
                // while 2.0 or 0.8 yields true.
                if (view!!.findViewById<MediaView>(R.id.media_view).view is PhotoViewCompat) {
                    val scale = (view!!.findViewById<MediaView>(R.id.media_view).view as PhotoViewCompat).scale
                    if (scale >= 1f && scale <= 1.2f) {
                        return false
                    }
                } else {
                    return false
                }
                return true
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // The Jzvd release is global, so it is called only when this preview holds a video.
        val mediaView = view!!.findViewById<MediaView>(R.id.media_view)
        if (mediaView.view is SimpleVideoView) {
            Jzvd.releaseAllVideos()
        }
    }

    fun onBackPressed() {
        // A back press goes through the drag layout's exit instead of finishing the activity here.
        view!!.findViewById<DragLayout>(R.id.drag_layout).exit()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_media_preview
    }

    companion object {
        /**
         * These argument keys must match the ones read in onInitArguments.
         */
        fun newInstance(mediaType: Int, url: String?, thumbnailUrl: String?, coverUrl: String?) =
                MediaPreviewFragment()
                        .apply {
                            arguments = Bundle().apply {
                                putString("cover_url", coverUrl)
                                putString("thumbnail_url", thumbnailUrl)
                                putString("url", url)
                                putInt("media_type", mediaType)
                            }
                        }
    }
}
