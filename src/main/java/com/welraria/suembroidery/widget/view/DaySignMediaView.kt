/*
 * Shows one day-sign media item on a black background, picking an audio, image or video-cover
 * child for the given file url. setup copies the size from FileInfo and hands the urls to
 * MediaView.setup, which calls the overridden setupView. setupView sends urls ending in .mp3 to
 * DaySignAudioView and all others to MediaView's image/video choice, whose builders are overridden
 * here. Image and video-cover children get a translucent mask view drawn over them. The audio
 * child is kept out of the base class's loadMedia and onViewAttachedStart handling.
 */
package com.welraria.suembroidery.widget.view

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.welraria.suembroidery.R
import com.welraria.suembroidery.helper.ImageHelper
import com.welraria.suembroidery.response.model.FileInfo
import com.welraria.suembroidery.utils.StringUtils
import com.welraria.suembroidery.widget.G

class DaySignMediaView : MediaView {
    private var mHeight: Int = 0
    private var mWidth: Int = 0
    private var mVerticalVideoCoverEnable = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setBackgroundColor(Color.BLACK)
    }

    fun setup(url: String?, fileInfo: FileInfo?) {
        // A null fileInfo leaves both sizes at 0 and passes null thumbnail and cover urls to the
        // base setup.
        mWidth = fileInfo?.width ?: 0
        mHeight = fileInfo?.height ?: 0
        super.setup(url, fileInfo?.cover_thumbnail_url, fileInfo?.cover_url)
    }

    override fun setupView() {
        // The extension test runs before the media type is read, so an .mp3 url gets the audio
        // view even when the type is MEDIA_TYPE_VIDEO. The match is case-sensitive, so a url
        // ending in ".MP3" goes to super.setupView.
        if (mFileUrl != null && mFileUrl!!.endsWith(".mp3")) {
            setupAudioView()
        } else {
            super.setupView()
        }
    }

    override fun setupImageView() {

        // An existing ImageView child is reused without rebuilding, so its mask is only added
        // once. Any other child, or none on the first call, is removed and replaced.
        if (mContentView !is ImageView) {
            removeView(mContentView)
            mContentView = AppCompatImageView(context)
            mContentView!!.layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            (mContentView as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP
            //顺序很重要。先addView,再设置紧跟在后面的遮罩层
            addView(mContentView)
            // Because the mask is added after the content, RelativeLayout draws it on top of the
            // image.
            addView(createMaskView())
        }

        // The transition name and the G.load call both use this one url.
        val url = StringUtils.getNotEmptyString(mThumbnailUrl, mFileUrl)
        ViewCompat.setTransitionName(mContentView!!, url)
        G.load(url, mContentView as ImageView)
    }

    override fun setupVideoView() {
        // A reused VideoCoverView keeps its mask and only gets the new urls from setUp below.
        if (mContentView !is VideoCoverView) {
            removeView(mContentView)
            mContentView = VideoCoverView(context)
            mContentView!!.layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            //顺序很重要。
            (mContentView as VideoCoverView).addView(createMaskView(), 1)
            addView(mContentView)
        }
        (mContentView as VideoCoverView).setUp(mFileUrl, mCoverUrl)
    }

    @Deprecated("在日签页只要封面 不自动播放了")
    private fun setupVideoViewV1() {
        if (mWidth > 0 && mHeight > 0) {
            //竖着的视频 只要封面
            if (mVerticalVideoCoverEnable && mHeight > mWidth) {
                if (mContentView !is VideoCoverView) {
                    removeView(mContentView)
                    mContentView = VideoCoverView(context)
                    mContentView!!.layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    (mContentView as VideoCoverView).setUp(mFileUrl, mCoverUrl)
                    addView(mContentView)
                }
            } else {
                super.setupVideoView()
                val width = resources.displayMetrics.widthPixels
                val expectedHeight = ImageHelper.calculateAdaptiveImageViewHeight(width, mWidth, mHeight)
                val params = mContentView?.layoutParams
                if (params != null) {
                    params.height = expectedHeight
                }
                if(params is RelativeLayout.LayoutParams){
                    //垂直居中
                    params.addRule(CENTER_VERTICAL)
                    mContentView?.layoutParams = params
                }
            }
        } else {
            super.setupVideoView()
        }
        if (mContentView is SimpleVideoView) {
            (mContentView as SimpleVideoView).setControlView(true)
        }
    }

    private fun setupAudioView() {
        // A new DaySignAudioView is built only when the child is not one already. Each call then
        // passes the current file url to setUp.
        if (mContentView !is DaySignAudioView) {
            removeView(mContentView)
            mContentView = DaySignAudioView(context)
            mContentView!!.layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(mContentView)
        }
        (mContentView as DaySignAudioView).setUp(mFileUrl)
    }

    /**
     * With an audio child, the base start-playback call is skipped entirely.
     */
    override fun loadMedia() {
        if (mContentView !is DaySignAudioView) {
            super.loadMedia()
        }
    }

    /**
     * The audio child is likewise never started by the base attach handling.
     */
    override fun onViewAttachedStart() {
        if (mContentView !is DaySignAudioView) {
            super.onViewAttachedStart()
        }
    }

    fun setVerticalVideoCoverEnable(enable: Boolean) {
        mVerticalVideoCoverEnable = enable
    }

    /**
     * Each call builds a new full-size view filled with the colorTransparentBlack10 color
     * resource, so every builder gets its own mask.
     */
    private fun createMaskView(): View {
        val maskView = AppCompatImageView(context)
        maskView.layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        maskView.setBackgroundColor(resources.getColor(R.color.colorTransparentBlack10))
        return maskView
    }
}
