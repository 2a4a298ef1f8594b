/*
 * Vertical rule for articles. Its width is a fixed dimension plus horizontal padding, its height
 * is whatever the parent's spec gives, and its background drawable is drawn through a software
 * layer.
 */
package com.welraria.suembroidery.widget.view.article

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.welraria.suembroidery.R

class ArticleHrView:View{
    constructor(context: Context):this(context,null)
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setLayerType(View.LAYER_TYPE_SOFTWARE,null)
        setBackgroundResource(R.drawable.bg_article_hr_line)
    }

    private val mWidth = resources.getDimensionPixelSize(R.dimen.width_article_hr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Padding is added on top of the dimension, so the drawn line keeps that width inside the
        // padding.
        setMeasuredDimension(mWidth + paddingLeft + paddingRight,MeasureSpec.getSize(heightMeasureSpec))
    }
}
