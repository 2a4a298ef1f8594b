/*
 * Renders one flat list of DaySignGroupItem rows as three kinds of row: year headers, month labels
 * and day cards. getItemViewType picks the kind from whether a row has an inner item and from its
 * year and month, and onCreateViewHolder turns that kind into a layout. onBindViewHolder works the
 * kind out again and fills the views to match. Month labels and day cards share one layout, so
 * each bind sets the visibility of both the month text and the thumbnail. Day cards load a cover
 * thumbnail through G and can show a solar-term badge whose width comes from applySolarTextEms.
 */
package com.welraria.suembroidery.adapter

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.welraria.suembroidery.R
import com.welraria.suembroidery.response.model.DaySignGroupItem
import com.welraria.suembroidery.utils.ColorUtils
import com.welraria.suembroidery.utils.DateUtils
import com.welraria.suembroidery.widget.G
import com.dyhdyh.adapters.BaseRecyclerAdapter
import com.dyhdyh.adapters.holder.BaseViewHolder
import java.util.Calendar
import kotlin.math.max

class DaySignGroupAdapter(data: List<DaySignGroupItem>) : BaseRecyclerAdapter<DaySignGroupItem, BaseViewHolder>(
    data
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Only year rows get their own layout. Month labels and day cards both inflate
        // recycler_item_embroidery, so a recycled holder may have last shown the other kind of
        // row.
        return BaseViewHolder(if (ITEM_TYPE_YEAR == viewType) R.layout.recycler_item_year_header else R.layout.recycler_item_embroidery,parent)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A row with no inner item is a header of some kind. The item!! below means the list must
        // not hold null entries.
        if (item?.item == null) {
            // A year header needs a positive year and no month. Any other row without an inner
            // item is a month label.
            return if (item!!.year > 0 && item.month == DaySignGroupItem.EMPTY_MONTH) {
                ITEM_TYPE_YEAR
            } else ITEM_TYPE_MONTH
        }
        // Rows that carry an inner item take the base adapter's type, and onBindViewHolder treats
        // any type other than YEAR or MONTH as a day card.
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: DaySignGroupItem?) {
        // The type is worked out again from the item rather than read from the holder, so it
        // always matches the data now at this position.
        val itemType = getItemViewType(position)
        if (ITEM_TYPE_YEAR==itemType){
            holder.itemView.findViewById<TextView>(R.id.tv_daysign_year).text = item?.year?.toString()
            holder.itemView.findViewById<TextView>(R.id.tv_header_lunar_year).text = item?.ganzhi_year_animal
        }else if (ITEM_TYPE_MONTH == itemType){
            holder.itemView.findViewById<TextView>(R.id.tv_item_embroidery_month).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_item_embroidery).visibility = View.GONE
            val instance = Calendar.getInstance()
            // Calendar months are zero-based and item.month is one-based. For example, month 3
            // becomes Calendar month 2 (March), set to the 1st at 00:00:00. max clamps anything
            // below 1 to January. A null year falls back to the current year, and a null item
            // falls back to the current month.
            instance.set(item?.year?:instance.get(Calendar.YEAR),if (item==null)instance.get(Calendar.MONTH) else max(item.month-1,0),1,0,0,0)
            // "%tb" is the java.util.Formatter conversion for an abbreviated month name, so only
            // the year and month set above affect the label.
            holder.itemView.findViewById<TextView>(R.id.tv_item_embroidery_month).text = DateUtils.formatBySymbols("%tb", instance.timeInMillis)
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_item_embroidery_month).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.iv_item_embroidery).visibility = View.VISIBLE
            // Inner items of type 2 extend G's default request options with a dedicated
            // placeholder and error drawable. Every other type uses G's plain overload.
            if (item?.item?.type == 2) {
                G.load(item?.item?.file_info?.cover_thumbnail_url,holder.itemView.findViewById(R.id.iv_item_embroidery),null,object :G.BuildOptionsCallback{
                    override fun build(defaultOptions: RequestOptions): RequestOptions {
                        return defaultOptions.placeholder(R.drawable.icon_index_video_bj).error(R.drawable.icon_index_video_bj)
                    }
                })
            }else{
                G.load(item?.item?.file_info?.cover_thumbnail_url,holder.itemView.findViewById(R.id.iv_item_embroidery))
            }
            // The solar-term badge is shown only for solar-term days that carry a name
            if (item == null || item.item == null || item.item!!.solar_term_type == 0 || TextUtils.isEmpty(
                    item.item!!.solar_term
                )
            ) {
                holder.itemView.findViewById<ImageView>(R.id.tv_item_solar_background).visibility =
                    View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_item_solar_text).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.tv_item_solar_background).visibility =
                    View.VISIBLE
                // The badge background is the item's average_hue colour. Alpha 204 out of 255
                // gives about 80% opacity.
                val backColor = ColorUtils.parseColorString(item.item?.average_hue)
                val cd = ColorDrawable(backColor)
                cd.alpha = 204
                holder.itemView.findViewById<ImageView>(R.id.tv_item_solar_background).setImageDrawable(cd)
                holder.itemView.findViewById<TextView>(R.id.tv_item_solar_text).visibility = View.VISIBLE
                applySolarTextEms(holder.itemView.findViewById<TextView>(R.id.tv_item_solar_text), item.item!!.solar_term)
            }
        }
    }

    /**
     * Sizes the solar-term TextView in ems so that the term lays out in a fixed shape. Terms of 3
     * or fewer characters get ems equal to their length and stay on one line. Even lengths above 3
     * get half as many ems, so 4 characters wrap 2 and 2. Odd lengths above 3 are split by hand,
     * and 5 characters become 2, then 3, with 3 ems. A null term gives empty text and 0 ems.
     */
    private fun applySolarTextEms(tv: TextView, solarTermText: CharSequence?) {
        val text = solarTermText ?: ""
        val length = text.length
        val even = length % 2 == 0
        if (length > 3) {
            val half = length / 2
            if (even) {
                tv.setEms(half)
                tv.text = text
            } else {
                // Odd-length terms are broken into two lines, the second taking the extra character
                try {
                    val columns = 2
                    val lines = StringBuffer()
                    var start = 0
                    for (c in 0 until columns) {
                        // The last line runs to the end, so 5 characters split as 2 then 3.
                        val end = if (c == columns - 1) length else start + half
                        lines.append(text.subSequence(start, end)).append("\n")
                        start = end
                    }
                    // Removes the trailing newline that the loop adds after the last line.
                    lines.deleteCharAt(lines.length - 1)
                    // The second line holds half + 1 characters, so the width must fit that longer
                    // line.
                    tv.setEms(half + 1)
                    tv.text = lines.toString()
                } catch (e: Exception) {
                    tv.setEms(half)
                    tv.text = text
                }
            }
        } else {
            tv.setEms(length)
            tv.text = text
        }
    }

    companion object {
        /**
         * Any type besides ITEM_TYPE_YEAR and ITEM_TYPE_MONTH binds as a day card.
         */
        const val ITEM_TYPE_NORMAL = 0
        /**
         * These values must differ from whatever the base adapter returns for day rows. Otherwise
         * a day card would be bound as a header.
         */
        const val ITEM_TYPE_YEAR = 1
        const val ITEM_TYPE_MONTH = 2
    }
}
