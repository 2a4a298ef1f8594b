/*
 * Date badge showing day, month, week name and lunar date. The init block reads three styled
 * attributes, scale, text colour and date background, and applies them to the inflated children
 * once. setDaySignCalendarInfo then fills the texts and shows or hides the date group, the lunar
 * group and their parts. A white text colour, which is also the default, adds text shadows. A
 * scale other than 1 enlarges or shrinks the texts and the diagonal at construction time only.
 */
package com.welraria.suembroidery.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.constraint.ConstraintLayout
import android.support.v4.content.res.ResourcesCompat
import android.text.TextUtils
import com.welraria.suembroidery.R
import com.welraria.suembroidery.helper.ResourcesHelper
import com.welraria.suembroidery.response.model.DaySignCalendarInfo
import com.welraria.suembroidery.utils.DateUtils

class DaySignDateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // Inflation comes first because every findViewById below depends on these children.
        View.inflate(context, R.layout.view_daysign_date, this)

        // Inside run, the get calls and recycle act on the TypedArray, while findViewById still
        // resolves to this view.
        context.obtainStyledAttributes(attrs, R.styleable.DaySignDateView).run {
            val scale = getFloat(R.styleable.DaySignDateView_dsd_c_scale, 1.0f)
            val textColor = getColor(R.styleable.DaySignDateView_dsd_b_textColor, Color.WHITE)
            val bgDateDrawable = getDrawable(R.styleable.DaySignDateView_dsd_a_dateBackground)
            // The three values are already copied into locals, so they stay usable after
            // recycling.
            recycle()

            bgDateDrawable?.let {
                val imgBgDate = findViewById<ImageView>(R.id.iv_bg_date_day)
                imgBgDate.background = bgDateDrawable
            }

            findViewById<TextView>(R.id.tv_item_day).setTextColor(textColor)
            findViewById<TextView>(R.id.tv_item_month).setTextColor(textColor)
            findViewById<TextView>(R.id.tv_item_week).setTextColor(textColor)
            findViewById<DiagonalView>(R.id.diagonal).setColor(textColor)
            findViewById<TextView>(R.id.tv_item_date_point).setTextColor(textColor)
            findViewById<TextView>(R.id.tv_item_lunar).setTextColor(textColor)

            if (textColor == Color.WHITE) {
                // The label selects the view's Resources explicitly inside the TypedArray receiver
                // scope.
                val viewResources = this@DaySignDateView.resources
                val radius = ResourcesHelper.getFloat(viewResources, R.dimen.text_shadow_radius)
                val dx = ResourcesHelper.getFloat(viewResources, R.dimen.text_shadow_dx)
                val dy = ResourcesHelper.getFloat(viewResources, R.dimen.text_shadow_dy)
                val shadowColor = ResourcesCompat.getColor(viewResources, R.color.shadowSolarText, null)
                // The diagonal gets half the radius and offsets, so a radius of 4 becomes 2.
                // tv_item_day gets no shadow.
                findViewById<DiagonalView>(R.id.diagonal).setShadowLayer(radius / 2, dx / 2, dy / 2, shadowColor)
                findViewById<TextView>(R.id.tv_item_month).setShadowLayer(radius, dx, dy, shadowColor)
                findViewById<TextView>(R.id.tv_item_week).setShadowLayer(radius, dx, dy, shadowColor)
                findViewById<TextView>(R.id.tv_item_date_point).setShadowLayer(radius, dx, dy, shadowColor)
                findViewById<TextView>(R.id.tv_item_lunar).setShadowLayer(radius, dx, dy, shadowColor)
            }

            // Zero, negative and 1.0 scales leave sizes unchanged. Otherwise a 14px text at scale
            // 1.5 becomes 21px. textSize is in pixels, so it is set back with COMPLEX_UNIT_PX to
            // avoid applying density a second time.
            if (scale > 0 && scale != 1.0f) {
                findViewById<TextView>(R.id.tv_item_day).run {
                    val size = textSize
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale)
                }

                findViewById<TextView>(R.id.tv_item_month).run {
                    val size = textSize
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale)
                }

                findViewById<TextView>(R.id.tv_item_week).run {
                    val size = textSize
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale)
                }

                findViewById<DiagonalView>(R.id.diagonal).run {
                    val params = layoutParams
                    // The diagonal has no text size, so its layout width and height are scaled
                    // instead and truncated. For example, 40 * 1.5 gives 60.
                    params.width = (params.width * scale).toInt()
                    params.height = (params.height * scale).toInt()
                }

                findViewById<TextView>(R.id.tv_item_date_point).run {
                    val size = textSize
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale)
                }

                findViewById<TextView>(R.id.tv_item_lunar).run {
                    val size = textSize
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale)
                }
            }
        }
    }

    /**
     * The seconds value is converted through DateUtils.millisecond. A result of zero or less hides
     * the day and month group with INVISIBLE, so it keeps its space in the layout.
     */
    fun setDaySignCalendarInfo(daySignSecond: Long?, calendar: DaySignCalendarInfo?) {
        val daySignMilli = DateUtils.millisecond(daySignSecond)
        if (daySignMilli > 0) {
            findViewById<ConstraintLayout>(R.id.layout_date_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_item_day).text = DateUtils.format("dd", daySignMilli)
            findViewById<TextView>(R.id.tv_item_month).text = DateUtils.format("MM", daySignMilli)
        } else {
            findViewById<ConstraintLayout>(R.id.layout_date_info).visibility = View.INVISIBLE
        }

        if (calendar != null) {
            findViewById<ConstraintLayout>(R.id.layout_lunar_info).visibility = View.VISIBLE
            // The week and lunar lines are hidden separately, so one can show while the other is
            // gone.
            val weekEmpty = TextUtils.isEmpty(calendar.week_name)
            if (weekEmpty) {
                findViewById<TextView>(R.id.tv_item_week).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_item_week).run {
                    visibility = View.VISIBLE
                    // The week name is inserted into the format_label_week string resource.
                    text = String.format(resources.getString(R.string.format_label_week), calendar.week_name)
                }
            }
            val lunarEmpty = TextUtils.isEmpty(calendar.lunar_month_chinese)
            if (lunarEmpty) {
                findViewById<TextView>(R.id.tv_item_lunar).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_item_lunar).run {
                    visibility = View.VISIBLE
                    // The lunar month and day are passed to format_label_lunar in that order.
                    text = String.format(resources.getString(R.string.format_label_lunar), calendar.lunar_month_chinese, calendar.lunar_day_chinese)
                }
            }
            // The separating dot appears only when both lines are visible. For example, an empty
            // week_name with a lunar value shows the lunar line without the dot.
            findViewById<TextView>(R.id.tv_item_date_point).visibility = if (weekEmpty || lunarEmpty) View.GONE else View.VISIBLE
        } else {
            // With no calendar, the whole lunar group is GONE and gives up its space, unlike the
            // date group.
            findViewById<ConstraintLayout>(R.id.layout_lunar_info).visibility = View.GONE
        }
    }
}
