/*
 * Renders one article media item (image, video or audio) together with an optional HTML
 * description. The constructor inflates the description layout into this vertical container.
 * setArticleMediaItem fills that description and dispatches on the item type to a builder that
 * creates the media view, sizes image and video views through applyAdaptSize and inserts each
 * through addMediaItemView. The sizing reads itemContainerWidth, which comes from the screen width
 * and this view's padding rather than a measured width.
 */
package com.welraria.suembroidery.widget.view.article

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.helper.ImageHelper
import com.welraria.suembroidery.widget.G
import com.welraria.suembroidery.widget.view.MediaView
import com.welraria.suembroidery.widget.view.AppHtmlTextView
import com.welraria.suembroidery.widget.view.ArticleVideoCoverView
import com.scwang.smartrefresh.layout.util.DensityUtil

//显示视频、图片的View
class ArticleMediaView : LinearLayoutCompat {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = LinearLayoutCompat.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        mPaddingVertical = context.resources.getDimensionPixelSize(R.dimen.padding_vertical_article)
        View.inflate(context, R.layout.view_article_media, this)
    }

    /**
     * Read from a dimension resource in the constructor; nothing else in this class reads it.
     */
    private var mPaddingVertical: Int = 0

    fun setArticleMediaItem(item: ArticleItem) {
        // An empty or null description hides the text view; a type that matches none of the three
        // branches adds no media view.
        if (TextUtils.isEmpty(item.description)) findViewById<AppHtmlTextView>(R.id.tv_article_media_desc).visibility = View.GONE
        else {
            findViewById<AppHtmlTextView>(R.id.tv_article_media_desc).visibility = View.VISIBLE
            findViewById<AppHtmlTextView>(R.id.tv_article_media_desc).setHtml(item.description)
        }
        //判断是图片  视频  音频之一
        if (ArticleItem.equals(item.type, ArticleItem.TYPE_IMAGE)) addImageView(item)
        else if (ArticleItem.equals(item.type, ArticleItem.TYPE_VIDEO)) addVideoView(item)
        else if (ArticleItem.equals(item.type, ArticleItem.TYPE_AUDIO)) addAudioView(item)
    }

    //添加音频
    private fun addAudioView(item: ArticleItem) {
        val v = ArticleAudioView(context)
        v.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        v.setUp(item.file_url, item.description, item.duration.toLong())
        addMediaItemView(v)
        // Audio always hides the description view after the player is added, even when the text
        // was set above; the description still goes to the audio view's setUp.
        findViewById<AppHtmlTextView>(R.id.tv_article_media_desc).visibility = View.GONE
    }

    //添加图片
    private fun addImageView(item: ArticleItem) {
        val v = AppCompatImageView(context)
        applyAdaptSize(v, v, item.width, item.height, item.is_wrap_width)
        // The thumbnail URL serves as the transition name and is passed to the preview, while the
        // click opens the full file URL.
        ViewCompat.setTransitionName(v, item.file_thumbnail_url)
        G.load(item.file_thumbnail_url, v)
        v.setOnClickListener { RouteController.startMediaPreview(item.file_url, item.file_thumbnail_url, item.file_thumbnail_url) }
        addMediaItemView(v)
    }

    //添加视频
    private fun addVideoView(item: ArticleItem) {
        val v = ArticleVideoView(context)
        val thumbImageView = v.thumbImageView
        // Sizing is applied to the whole player, but the scale type and bounds rules go to its
        // thumbnail image.
        applyAdaptSize(v, thumbImageView, item.width, item.height, item.is_wrap_width)
        v.setUp(item.file_url, item.cover_url, item.duration.toLong())
        addMediaItemView(v)
    }

    //已经弃用
    @Deprecated("用ArticleVideoView")
    private fun addVideoCoverView(item: ArticleItem) {
        val v = ArticleVideoCoverView(context)
        val coverView = v.coverView
        applyAdaptSize(v, coverView, item.width, item.height, item.is_wrap_width)
        v.setUp(item.file_url, item.cover_url, item.duration.toLong())
        v.setOnClickListener(View.OnClickListener { RouteController.startMediaPreview(item.file_url, item.cover_url, item.cover_url, MediaView.MEDIA_TYPE_VIDEO) })
        addMediaItemView(v)
    }

    private fun addMediaItemView(v: View) {
        // The cast needs layout params that are already RelativeLayout.LayoutParams, so every
        // builder must set them first; missing or other params throw.
        val layoutParams = v.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_article_media_desc)
        // Index 0 places the media before the inflated description, and repeated calls stack each
        // newer view above the earlier ones.
        addView(v, 0)
    }

    /*根据reslution确定的长宽计算出需要展现大小*/
    private fun applyAdaptSize(v: View, imageView: ImageView, width: Int, height: Int, isWrapWidth: Boolean?) {
        // A null wrap flag counts as false.
        val wrapWidth = isWrapWidth ?: false
        // With a known size, a screen of density 3 turns 200x100 dp into 600x300 px. If the
        // container is only 500 px wide, or wrapping is requested, the view takes the full width
        // and ImageHelper computes the height from the container width and the source ratio.
        // Otherwise it gets the exact converted size.
        if (width > 0 && height > 0) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            if (wrapWidth || itemContainerWidth < DensityUtil.dp2px(width.toFloat()))
                v.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageHelper.calculateAdaptiveImageViewHeight(itemContainerWidth, width.toFloat(), height.toFloat()))
            else
                v.layoutParams = RelativeLayout.LayoutParams(DensityUtil.dp2px(width.toFloat()), DensityUtil.dp2px(height.toFloat()))
        }else{
            // With no usable size, the image keeps its own aspect ratio at full width and wrapped
            // height.
            imageView.adjustViewBounds = true
            v.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val layoutParams = v.layoutParams
        // The centering rule is added on each path, since all branches above set RelativeLayout
        // params.
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        }
    }

    /**
     * Screen width minus this view's horizontal padding, so it can be read before layout; parent
     * margins or padding are not subtracted.
     */
    val itemContainerWidth: Int
        get() = resources.displayMetrics.widthPixels - paddingLeft - paddingRight
}
