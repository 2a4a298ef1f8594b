/*
 * Shows an article's detail view: the constructor inflates the view_article layout into this
 * RelativeLayout, and setArticle stores a model and fills the cover, title, date, read count,
 * introduction and body sub-views from it. The cover's height is derived from the screen width
 * minus this view's horizontal padding, but only when the model gives cover dimensions. onResume
 * and onPause pass straight through to the body sub-view. setArticle must be called with a
 * non-null article before parseArticle runs, because parseArticle reads mArticle.
 */
package com.welraria.suembroidery.widget.view.article

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.welraria.suembroidery.R
import com.welraria.suembroidery.helper.ImageHelper
import com.welraria.suembroidery.utils.DateUtils
import com.welraria.suembroidery.utils.UnitUtils
import com.welraria.suembroidery.widget.G

import kotlinx.android.synthetic.main.view_article.view.*

/**
 * Description:文章详情视图
 */
class ArticleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        RelativeLayout(context, attrs, defStyleAttr){

    // Assigned only in setArticle, so any read before a non-null article has been set throws
    // UninitializedPropertyAccessException.
    private lateinit var mArticle: ArticleModel

    init {
        View.inflate(context, R.layout.view_article, this)
    }

    // A null article returns early, which leaves whatever content was shown before unchanged.
    fun setArticle(article: ArticleModel?) {
        if (article == null) {
            return
        }
        mArticle = article
        parseArticle()
    }

    private fun parseArticle() {
        if(TextUtils.isEmpty(mArticle.cover_url)){
            //如果为空则隐藏布局
            iv_article_cover.visibility = View.GONE
        }else{
            iv_article_cover.visibility = View.VISIBLE

            val coverWidth = mArticle.cover_property?.width ?: 0
            val coverHeight = mArticle.cover_property?.height ?: 0
           // Both dimensions must be positive to compute a fixed cover height. A missing or zero
           // size falls back to adjustViewBounds with wrap_content height.
           if(coverWidth>0 && coverHeight>0){
               iv_article_cover.scaleType = ImageView.ScaleType.CENTER_CROP
               iv_article_cover.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageHelper.calculateAdaptiveImageViewHeight(containerWidth, coverWidth, coverHeight))
           }else{
               iv_article_cover.adjustViewBounds = true
               iv_article_cover.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
           }
            G.load(mArticle.cover_url, iv_article_cover)
        }

        tv_article_title.text = mArticle.title
        iv_article_date.text = DateUtils.format(R.string.date_mm_dd_hh_mm, DateUtils.millisecond(mArticle.created_at))
        // The read count is converted by UnitUtils first and then placed into the format string.
        iv_article_read.text = String.format(resources.getString(R.string.format_article_read_count), UnitUtils.getSupportUnitCompat(mArticle.read_count))
        if(TextUtils.isEmpty(mArticle.introduction)){
            layout_article_desc.visibility = View.GONE
        }else{
            layout_article_desc.visibility = View.VISIBLE
            tv_article_desc.text = mArticle.introduction
        }
        // The body is shown when there is an owner or non-empty content. The owner and share calls
        // below still run when the body is hidden.
        if(mArticle.owner!=null || !mArticle.content.isNullOrEmpty()){
            article_body_view.visibility = View.VISIBLE
            article_body_view.setArticleBody(mArticle.content)
        }else{
            article_body_view.visibility = View.GONE
        }
        article_body_view.setArticleOwner(mArticle.owner)
        article_body_view.setArticleShare()
    }

    // Uses the full screen width rather than the measured width, so it works before layout. For
    // example, a 1080 px screen with 16 px padding on each side gives 1048.
    private val containerWidth: Int
        get() {
            return resources.displayMetrics.widthPixels - paddingLeft - paddingRight
        }

    fun onResume() {
        article_body_view.onResume()
    }

    fun onPause() {
        article_body_view.onPause()
    }
}
