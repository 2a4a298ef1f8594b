/*
 * Renders an article body, a list of ArticleItem blocks, as a stack of views inside
 * layout_article_content. setArticleBody stores the list, and parseArticleItems clears the
 * container and sends each item by type to a builder. Each builder creates a view, adds it through
 * addItemView and then adjusts its padding or margins. Items without content, such as empty html,
 * an empty file url or an empty list, are skipped. toJson serialises the stored list, and onResume
 * and onPause forward the host's lifecycle to JzvdStd's static playback handling.
 */
package com.welraria.suembroidery.widget.view.article

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutCompat
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jzvd.JzvdStd
import com.welraria.suembroidery.R
import com.welraria.suembroidery.manager.ResourceManager
import com.welraria.suembroidery.response.model.UserInfo
import com.welraria.suembroidery.utils.GsonUtils
import com.welraria.suembroidery.widget.view.AppHtmlTextView
import kotlinx.android.synthetic.main.view_article_body.view.*

class ArticleBodyView : RelativeLayout {

    // Read once from dimens in the constructor; addItemView applies them to blocks that ask for
    // horizontal or vertical padding.
    private var mPaddingHorizontal = 0
    private var mPaddingVertical = 0

    private var mArticleBody: List<ArticleItem>? = null
    private var mIsAnalyze = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        mPaddingHorizontal = context.resources.getDimensionPixelSize(R.dimen.padding_horizontal_article)
        mPaddingVertical = context.resources.getDimensionPixelSize(R.dimen.padding_vertical_article)

        inflate(context, R.layout.view_article_body, this)
    }

    fun setArticleBody(body: List<ArticleItem>?) {
        setArticleBody(body, true)
    }

    fun setArticleBody(body: List<ArticleItem>?, isAnalyze: Boolean) {
        // A null body returns early and keeps the previous list and views. This is also why
        // parseArticleItems can use !! on mArticleBody.
        if (body == null) return
        this.mArticleBody = body
        this.mIsAnalyze = isAnalyze
        parseArticleItems()
    }

    private fun parseArticleItems() {
        // Each call rebuilds everything, so setting the body twice does not duplicate views; views
        // appear in list order.
        layout_article_content.removeAllViews()
        for (item in mArticleBody!!) {
            val type = item.type
            if (ArticleItem.equals(type, ArticleItem.TYPE_IMAGE, ArticleItem.TYPE_VIDEO, ArticleItem.TYPE_AUDIO)) {
                addMediaView(item)
            } else if (ArticleItem.equals(type, ArticleItem.TYPE_H2, ArticleItem.TYPE_H3)) {
                addHTextView(item)
            } else if (ArticleItem.equals(type, ArticleItem.TYPE_REFERENCE)) {
                addReferenceView(item)
            } else if (ArticleItem.equals(type, ArticleItem.TYPE_ORDERED_LIST)) {
                addListTextView(item, true)
            } else if (ArticleItem.equals(type, ArticleItem.TYPE_UNORDERED_LIST)) {
                addListTextView(item, false)
            } else if (ArticleItem.equals(type, ArticleItem.TYPE_BR)) {
                addBrView()
            } else if (ArticleItem.equals(type, ArticleItem.TYPE_HR)) {
                addHRView()
            } else {
                // Any type not matched above, including unknown types, is rendered as HTML text.
                addHtmlTextView(item)
            }
        }
    }

    private fun addHRView() {
        val imageView = AppCompatImageView(context)
        imageView.setBackgroundResource(R.drawable.icon_line)
        val params = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        imageView.layoutParams = params
        // The margins are written after the params are assigned, which still works because
        // imageView holds this same params object.
        params.topMargin = resources.getDimensionPixelSize(R.dimen.padding_vertical_article_hr)
        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.padding_vertical_article_hr)
        // The divider and the line break get neither horizontal nor vertical padding.
        addItemView(imageView, false, false)

    }

    private fun addBrView() {
        val height = context.resources.getDimensionPixelSize(R.dimen.height_article_br)
        val brView = View(context)
        brView.layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, height)
        addItemView(brView, false, false)
    }

    private fun addHtmlTextView(item: ArticleItem) {
        if (TextUtils.isEmpty(item.html)) return
        val htmlTextView = AppHtmlTextView(context)
        htmlTextView.setLineSpacing(resources.getDimensionPixelSize(R.dimen.line_spacing_article_text).toFloat(), 1.0f)
        htmlTextView.setTextColor(resources.getColor(R.color.base_black_color))
        htmlTextView.layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
        htmlTextView.setHtml(item.html)
        addItemView(htmlTextView, true)
        // This has to run after addItemView, which replaces all padding. It adds one line spacing
        // below the text: with a horizontal padding of 32 and a spacing of 8, the final padding is
        // 32, 0, 32, 8.
        htmlTextView.setPadding(htmlTextView.paddingLeft, htmlTextView.paddingTop, htmlTextView.paddingRight, htmlTextView.paddingBottom + resources.getDimensionPixelSize(R.dimen.line_spacing_article_text))
    }

    private fun addHTextView(item: ArticleItem) {
        if (TextUtils.isEmpty(item.html)) return
        val hLayout = LayoutInflater.from(context)
                .inflate(R.layout.view_article_h_text, layout_article_content, false)
        val textView = hLayout.findViewById<TextView>(R.id.tv_article_h_text)
        // The html is turned into plain text, so any markup inside the heading is dropped.
        textView.text = Html.fromHtml(item.html).toString()
        if (ArticleItem.equals(item.type, ArticleItem.TYPE_H2)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.size_text_h2).toFloat())
        } else if (ArticleItem.equals(item.type, ArticleItem.TYPE_H3)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.size_text_h3).toFloat())
        }
        textView.typeface = ResourceManager.getGlobalFont()
        // The text view is exactly one text size tall, and the background is shorter by the offset
        // dimen. With a 48 px text size and a 12 px offset, the text is 48 px tall over a 36 px
        // background.
        textView.layoutParams.height = textView.textSize.toInt()
        val bgView = hLayout.findViewById<View>(R.id.iv_article_h_bg)
        bgView.layoutParams.height = textView.textSize.toInt() - resources.getDimensionPixelSize(R.dimen.height_offset_bg_h_text)
        addItemView(hLayout, true)
    }

    private fun addMediaView(item: ArticleItem) {
        // Image, audio and video items all return here when file_url is empty.
        if (ArticleItem.equals(item.type, ArticleItem.TYPE_IMAGE) && TextUtils.isEmpty(item.file_url)) {
            return
        } else if (ArticleItem.equals(item.type, ArticleItem.TYPE_AUDIO, ArticleItem.TYPE_VIDEO) && TextUtils.isEmpty(item.file_url)) {
            return
        }

        val mediaView = ArticleMediaView(context)

        // Horizontal padding is used unless is_wrap_width is true, and null counts as false.
        // Vertical padding, and the margins below, are used only when is_need_margin is true.
        addItemView(mediaView, !(item.is_wrap_width ?: false), item.is_need_margin)

        mediaView.setArticleMediaItem(item)

        // The params are read after addView, so they are the ones the container assigned. The
        // margins apply only if those params are MarginLayoutParams.
        val layoutParams = mediaView.layoutParams
        if (item.is_need_margin == true && layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.padding_top_article_media)
            layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.padding_bottom_article_media)
        }
    }

    private fun addReferenceView(item: ArticleItem) {
        if (TextUtils.isEmpty(item.html)) {
            return
        }

        val referenceView = ArticleReferenceView(context)

        referenceView.setText(item.html)

        addItemView(referenceView, true)

        // As with text blocks, the extra bottom spacing is added after addItemView has reset the
        // padding.
        referenceView.setPadding(
                referenceView.paddingLeft,
                referenceView.paddingTop,
                referenceView.paddingRight,
                referenceView.paddingBottom + resources.getDimensionPixelSize(R.dimen.line_spacing_article_text))
    }

    private fun addListTextView(item: ArticleItem, ordered: Boolean) {
        // A null or empty list adds nothing.
        val itemList = item.list_text ?: return
        if (itemList.isEmpty()) return

        val listTextView = ArticleListTextView(context)

        listTextView.setListText(itemList, if (ordered) ArticleListTextView.ITEM_TYPE_ORDERED else ArticleListTextView.ITEM_TYPE_UNORDERED)

        addItemView(listTextView, true)

        listTextView.setPadding(
                listTextView.paddingLeft,
                listTextView.paddingTop,
                listTextView.paddingRight,
                listTextView.paddingBottom + resources.getDimensionPixelSize(R.dimen.line_spacing_article_text))
    }

    private fun addItemView(v: View, isPaddingHorizontal: Boolean) {
        addItemView(v, isPaddingHorizontal, false)
    }

    private fun addItemView(v: View, isPaddingHorizontal: Boolean?, isPaddingVertical: Boolean?) {
        // Padding is symmetric: the same value on the left and right, and the same on the top and
        // bottom. A false or null flag gives 0 on that axis, and any padding the view already had
        // is replaced.
        val paddingHorizontal = if (isPaddingHorizontal == true) mPaddingHorizontal else 0
        val paddingVertical = if (isPaddingVertical == true) mPaddingVertical else 0
        v.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        layout_article_content.addView(v)
    }

    fun toJson(): String {
        // Serialises the list last stored by setArticleBody, not anything read back from the
        // views.
        return GsonUtils.toJson(mArticleBody)
    }

    fun setArticleOwner(owner: UserInfo) {

    }

    fun setArticleShare() {

    }

    fun onResume() {
        // Forwards to JzvdStd's static resume handling. The host has to call this and onPause from
        // its own lifecycle for media playback to follow the screen.
        JzvdStd.goOnPlayOnResume()
    }

    fun onPause() {
        JzvdStd.goOnPlayOnPause()
    }
}
