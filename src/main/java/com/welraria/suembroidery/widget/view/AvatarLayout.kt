/*
 * Inflates the avatar layout into this RelativeLayout and exposes the avatar ImageView that the
 * layout contains.
 */
package com.welraria.suembroidery.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.welraria.suembroidery.R

class AvatarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AvatarLayout)
        array.recycle()
        View.inflate(context, R.layout.view_avatar_layout, this)
    }

    fun setClickUserPage(userId: Long?) {

    }

    /**
     * Looks up iv_avatar in the inflated layout on every read instead of caching it.
     */
    val view : ImageView
        get() = findViewById(R.id.iv_avatar)
}
