/*
 * A settings row that shows a title, a read-only value text and an arrow, with an optional edit
 * field that takes the place of the value text. The constructor reads the XML attributes, fills
 * the title, runs setValue and then setShowArrow, so the showArrow attribute overrides the arrow
 * choice that setValue makes. Every setValue call copies the value into the edit field and hides
 * the field again. The value property reads back from the edit field, so callers get whatever the
 * user typed.
 */
package com.welraria.suembroidery.widget.view

import android.content.Context
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welraria.suembroidery.R
import com.welraria.suembroidery.widget.view.filter.ChineseLengthFilter
import com.dyhdyh.widget.panelkeyboard.KeyboardUtils
import kotlinx.android.synthetic.main.view_setting_item_layout.view.*

class SettingItemView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_setting_item_layout, this)
        // Attributes missing from the XML fall back to these defaults: no length limit (0), arrow
        // shown, not editable, and a null title and value.
        val array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        val maxLength = array.getInt(R.styleable.SettingItemView_siv_a_maxLength, 0)
        val showArrow = array.getBoolean(R.styleable.SettingItemView_siv_d_showArrow, true)
        val title = array.getString(R.styleable.SettingItemView_siv_c_title)
        val value = array.getString(R.styleable.SettingItemView_siv_e_value)
        val editable = array.getBoolean(R.styleable.SettingItemView_siv_b_editable, false)
        array.recycle()

        findViewById<TextView>(R.id.iv_item_name).text = title

        setValue(value)

        setShowArrow(showArrow)

        if (editable) {
            ed_item_value.isFocusable = true
            ed_item_value.isFocusableInTouchMode = true
            ed_item_value.isCursorVisible = true
            // Only a positive siv_a_maxLength installs the filter; with a maxLength of 10 the
            // filter limit becomes 20.
            if (maxLength > 0) {
                // a Chinese character counts as two
                ed_item_value.filters = arrayOf(ChineseLengthFilter(maxLength * 2))
            }
            // Only editable items get this listener. Tapping the item, also when its text is hidden
            // for an empty value, swaps the read-only text for the edit field and opens the keyboard.
            setOnClickListener {
                tv_item_value.visibility = View.GONE
                ed_item_value.visibility = View.VISIBLE
                ed_item_value.requestFocus()
                KeyboardUtils.openSoftKeyboard(ed_item_value)
            }
        }
    }

    fun setShowArrow(show: Boolean?) {
        // A null show counts as false and hides the arrow.
        findViewById<ImageView>(R.id.iv_item_arrow).visibility = if (show == true) View.VISIBLE else View.GONE
    }

    fun setValue(@StringRes textRes: Int?) {
        // A null resource id does nothing and leaves the current value as it was.
        textRes?.run {
            setValue(resources.getText(textRes))
        }
    }

    fun setValue(text: CharSequence?) {
        // Whitespace-only text counts as empty: for "  " the value text is hidden and the arrow is
        // shown.
        val emptyText = TextUtils.isEmpty(text?.trim())
        setShowArrow(emptyText)
        if (emptyText) {
            tv_item_value.visibility = View.GONE
        } else {
            tv_item_value.visibility = View.VISIBLE
            tv_item_value.text = text
        }
        // Restores the base colour, which setValueHint may have changed.
        tv_item_value.setTextColor(resources.getColor(R.color.colorBaseText))
        // The edit field always gets the raw, untrimmed text, so the value property returns it
        // unchanged.
        ed_item_value.setText(text)
        ed_item_value.visibility = View.GONE
    }

    fun setValueHint(textColor: Int, hint: CharSequence?) {
        // Shows the hint in the read-only text with the caller's colour. The edit field's text is
        // left alone, so the value property still returns the last value that was set, not the
        // hint.
        ed_item_value.visibility = View.GONE
        tv_item_value.visibility = View.VISIBLE
        tv_item_value.setTextColor(textColor)
        tv_item_value.text = hint
        setShowArrow(true)
    }

    // Reading returns the edit field's text, including anything the user typed; writing goes
    // through setValue.
    var value: String
        get() = ed_item_value.text.toString()
        set(text) = setValue(text)

    // The watcher fires both for typed changes and for setValue, because setValue calls setText on
    // this same field.
    fun addTextChangedListener(watcher: TextWatcher) {
        ed_item_value.addTextChangedListener(watcher)
    }
}
