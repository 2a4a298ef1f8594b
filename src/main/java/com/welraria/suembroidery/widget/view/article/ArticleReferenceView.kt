/*
 * Shows quoted article text. The constructor inflates a layout holding an HTML text view, and
 * setText rewrites blockquote markup into paragraphs before rendering it.
 */
package com.welraria.suembroidery.widget.view.article

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.welraria.suembroidery.R
import com.welraria.suembroidery.widget.view.AppHtmlTextView

/**
 * 引用内容
 */
class ArticleReferenceView : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_article_reference, this)
    }

    fun setText(text:String?){
        val textView = findViewById<AppHtmlTextView>(R.id.tv_reference_text)
        // Only the tag name changes, so attributes survive: <blockquote class="q">hi</blockquote>
        // becomes <p class="q">hi</p>; null text renders as an empty string.
        textView.setHtml(text?.replace("<blockquote","<p")?.replace("</blockquote>","</p>") ?: "")
    }
}
