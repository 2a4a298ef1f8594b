/*
 * Base RelativeLayout that holds one content child showing either an image or a video for a set of
 * urls. setup stores the urls, and setupView chooses the image or video builder from mMediaType.
 * Each builder reuses the current child when its type already fits; otherwise it removes the
 * child, replaces it, then binds the urls. setMediaType must be called before setup to affect that
 * choice. loadMedia, onViewAttachedStart and onViewDetachedRelease drive playback of a video
 * child, and view exposes whichever child is current.
 */
package com.welraria.suembroidery.widget.view

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.welraria.suembroidery.R
import com.welraria.suembroidery.utils.StringUtils
import com.welraria.suembroidery.widget.G

open class MediaView : RelativeLayout {

    companion object {
        const val MEDIA_TYPE_IMAGE = 0
        const val MEDIA_TYPE_VIDEO = 1

        const val IMAGE_TYPE_NORMAL = 0
        const val IMAGE_TYPE_ZOOM = 1
    }

    protected var mFileUrl: String? = null
    protected var mThumbnailUrl: String? = null
    protected var mCoverUrl: String? = null

    /**
     * This is the only child the builders manage. It stays null until the first setup.
     */
    protected var mContentView: View? = null

    /**
     * 文件类型 0图片 1视频
     */
    protected var mMediaType: Int? = null
    /**
     * Read once from the mv_imageType XML attribute and used only when a new image child is built.
     */
    private var mImageType: Int

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MediaView)
        // IMAGE_TYPE_NORMAL is the default. The image type is fixed at construction, so later setups never switch between zoom and normal.
        mImageType = array.getInt(R.styleable.MediaView_mv_imageType, IMAGE_TYPE_NORMAL)
        array.recycle()
    }

    /**
     * 设置图片或视频路径
     */
    fun setup(url: String?, thumbnailUrl: String?, coverUrl: String?) {
        mFileUrl = url
        mThumbnailUrl = thumbnailUrl
        mCoverUrl = coverUrl
        setupView()
    }

    fun setMediaType(mediaType: Int?) {
        // A null argument is stored as MEDIA_TYPE_IMAGE. An unset type (null) is also handled as
        // an image by setupView.
        mMediaType = mediaType ?: MEDIA_TYPE_IMAGE
    }

    protected open fun setupView() {
        // Only the exact value MEDIA_TYPE_VIDEO picks video. Any other value, for example 5, falls
        // through to the image path.
        if (mMediaType == null || MEDIA_TYPE_VIDEO != mMediaType) {
            setupImageView()
        } else {
            setupVideoView()
        }
    }

    protected open fun setupImageView() {
        // An existing ImageView child is reused as it is. A zoom or normal child is created only
        // when the current child is not an ImageView.
        if (mContentView !is ImageView) {
            removeView(mContentView)
            if (IMAGE_TYPE_ZOOM == mImageType) {
                mContentView = PhotoViewCompat(context)
                mContentView!!.layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            } else {
                mContentView = AppCompatImageView(context)
                mContentView!!.layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                (mContentView as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP
            }
            addView(mContentView)
        }
        // PhotoViewCompat receives both the thumbnail and file urls. A plain ImageView receives
        // the single url chosen by StringUtils.getNotEmptyString.
        if (mContentView is PhotoViewCompat) {
            (mContentView as PhotoViewCompat).setImageResource(mThumbnailUrl, mFileUrl)
        } else {
            val url = StringUtils.getNotEmptyString(mThumbnailUrl, mFileUrl)
            ViewCompat.setTransitionName(mContentView!!, url)
            G.load(url, mContentView as ImageView)
        }
    }

    protected open fun setupVideoView() {
        // setControlActionView(true, false) runs only when the child is created, not on later
        // setups that reuse it.
        if (mContentView !is SimpleVideoView) {
            removeView(mContentView)
            mContentView = SimpleVideoView(context)
            (mContentView as SimpleVideoView).setControlActionView(true, false)
            mContentView!!.layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(mContentView)
        }
        (mContentView as SimpleVideoView).setUp(mFileUrl)
        // The cover url serves as both the thumbnail's transition name and the source passed to
        // G.loadAsBitmap.
        ViewCompat.setTransitionName((mContentView as SimpleVideoView).thumbImageView, mCoverUrl)
        G.loadAsBitmap(mCoverUrl, (mContentView as SimpleVideoView).thumbImageView)
    }

    open fun loadMedia() {
        // Only a SimpleVideoView child is started. Image children are ignored.
        if (mContentView is SimpleVideoView) {
            (mContentView as SimpleVideoView).startVideo()
        }
    }

    open fun onViewAttachedStart() {
        if(mContentView is JzvdStd){
            // Playback starts only when the player is not already playing, so repeated attach
            // calls do not restart a running video.
            if (Jzvd.CURRENT_STATE_PLAYING != (mContentView as JzvdStd).currentState) {
                (mContentView as JzvdStd).startVideo()
            }
        }
    }

    open fun onViewDetachedRelease() {
        if(mContentView is JzvdStd){
            // Release happens only while playing. A paused or idle player is left unreleased.
            if (Jzvd.CURRENT_STATE_PLAYING == (mContentView as JzvdStd).currentState) {
                (mContentView as JzvdStd).release()
            }
        }
    }

    val view: View?
        get() = mContentView
}
