/*
 * Blank spacer for article content: it fills whatever width its parent offers and takes a fixed
 * height from a dimension resource, so it puts a set gap between blocks.
 */
package com.welraria.suembroidery.widget.view.article

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.welraria.suembroidery.R

class ArticleBrView :View{
    constructor(context:Context):this(context, null)
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val mHeight = resources.getDimensionPixelSize(R.dimen.height_article_br)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure mode is ignored, so even an unspecified width spec passes its raw size
        // through.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),mHeight)
    }
}
