/*
 * Shows an article heading in an EditText that starts read-only. The constructor stores the stock
 * key listener before setEnableEditable(false) removes it, so later calls can restore editing.
 * setHeading picks a pixel text size for h2 or h3 and always applies the bold global font.
 */
package com.welraria.suembroidery.widget.view.article

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatEditText
import android.text.method.KeyListener
import android.util.AttributeSet
import android.util.TypedValue

import com.welraria.suembroidery.R
import com.welraria.suembroidery.manager.ResourceManager

//显示标题的view,可以调整字体大小,设置文字样式
class ArticleHeadingView : AppCompatEditText {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        /*KeyListener  文本编辑按键 */
        mOriginalKeyListener = keyListener
        setEnableEditable(false)
    }

    /**
     * Captured once at construction; setEnableEditable(true) puts this listener back after it was
     * cleared to null.
     */
    private val mOriginalKeyListener: KeyListener

    //设置标题字体大小
    fun setHeading(type: String) {
        // Any type other than h2 or h3 keeps the current text size but still gets the bold font
        // below.
        if (ArticleItem.equals(type, ArticleItem.TYPE_H2)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.size_text_h2).toFloat())
        } else if (ArticleItem.equals(type, ArticleItem.TYPE_H3)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.size_text_h3).toFloat())
        }
        //字体风格   正常  加粗  斜体  加粗斜体
        typeface = Typeface.create(ResourceManager.getGlobalFont(), Typeface.BOLD)
    }

    /**
     * Enabled state, both focus flags and the key listener change together, so a read-only heading
     * can neither gain focus nor take typed input.
     */
    fun setEnableEditable(enable: Boolean) {
        isEnabled = enable
        isFocusable = enable
        isFocusableInTouchMode = enable
        keyListener = if (enable) mOriginalKeyListener else null
    }
}
