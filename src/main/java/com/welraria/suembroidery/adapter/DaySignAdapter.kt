/*
 * Binds day-sign entries into a RecyclerView that uses two row layouts. An entry whose
 * solar_term_type is 0 gets the normal layout with content, category and date. Any other entry, or
 * a missing one, gets the solar-term layout with its term text. getItemViewType picks the type and
 * onCreateViewHolder turns it into the matching holder. onBindViewHolder first lets that holder
 * fill its own views, then sets up the media view and route link that both layouts share.
 */
package com.welraria.suembroidery.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.manager.StatisticsManager
import com.welraria.suembroidery.response.model.DaySignItem
import com.welraria.suembroidery.widget.view.DaySignDateView
import com.welraria.suembroidery.widget.view.DaySignMediaView
import com.welraria.suembroidery.widget.view.MediaView
import com.dyhdyh.adapters.BaseRecyclerAdapter
import com.dyhdyh.adapters.holder.ObjectViewHolder

/**
 * Daysign列表适配器
 */
open class DaySignAdapter(data: List<DaySignItem>) :
    BaseRecyclerAdapter<DaySignItem, DaySignAdapter.GeneralHolder>(data) {
    /**
     * View type codes returned by getItemViewType and read back by onCreateViewHolder to choose
     * the holder.
     */
    companion object {
        const val ITEM_TYPE_NORMAL = 0
        const val ITEM_TYPE_SOLAR = 1
    }

    override fun getItemViewType(position: Int): Int {
        // A null item skips this block and falls through to the solar type.
        getItem(position)?.run {
            if (0 == solar_term_type) {
                return ITEM_TYPE_NORMAL
            }
        }
        return ITEM_TYPE_SOLAR
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneralHolder {
        return if (ITEM_TYPE_SOLAR == viewType) {
            SolarHolder(parent)
        } else {
            NormalHolder(parent)
        }
    }

    /**
     * The holder's own bind runs first, so the vertical-cover flag it sets on media_item is
     * already in place when setup is called below.
     */
    override fun onBindViewHolder(holder: GeneralHolder, position: Int, item: DaySignItem?) {
        holder.onBindViewHolder(position, item)
        // Type 2 is shown as video; every other value, and a null item, is shown as an image.
        holder.media_item.setMediaType(if (item?.type == 2) MediaView.MEDIA_TYPE_VIDEO else MediaView.MEDIA_TYPE_IMAGE)
        holder.media_item.setup(item?.file_url, item?.file_info)
        // Rows are reused, so visibility is set on both branches; an empty or null route hides the
        // link icon.
        if (TextUtils.isEmpty(item?.route)) {
            holder.iv_router_link.visibility = View.GONE
        } else {
            holder.iv_router_link.visibility = View.VISIBLE
            // Each click records a home-button statistic, then opens the route with the icon's
            // context.
            holder.iv_router_link.setOnClickListener {
                StatisticsManager.clickHomeButton()
                RouteController.startUri(it.context, item?.route)
            }
        }
    }

    /**
     * Both fields are non-null and are looked up once per holder, so every layout used with this
     * holder must contain both ids.
     */
    abstract class GeneralHolder(layoutId: Int, parent: ViewGroup) : ObjectViewHolder<DaySignItem>(layoutId, parent) {
        val media_item: DaySignMediaView = itemView.findViewById(R.id.media_item)
        val iv_router_link: View = itemView.findViewById(R.id.iv_router_link)
    }

    class SolarHolder(parent: ViewGroup) : GeneralHolder(R.layout.recycler_item_daysign_solar, parent) {
        /**
         * Solar rows turn the vertical video cover off; a null term shows as empty text.
         */
        override fun onBindViewHolder(position: Int, item: DaySignItem?) {
            media_item.setVerticalVideoCoverEnable(false)
            val tv_solar_text = itemView.findViewById<TextView>(R.id.tv_solar_text)
            tv_solar_text.text = item?.solar_term ?: ""
        }
    }

    class NormalHolder(parent: ViewGroup) : GeneralHolder(R.layout.recycler_item_daysign_normal, parent) {
        /**
         * These views are looked up on every bind rather than kept in fields; normal rows turn the
         * vertical video cover on.
         */
        override fun onBindViewHolder(position: Int, item: DaySignItem?) {
            val tv_item_content = itemView.findViewById<TextView>(R.id.tv_item_content)
            tv_item_content.text = item?.desc
            val tv_item_category = itemView.findViewById<TextView>(R.id.tv_item_category)
            tv_item_category.text = item?.origin
            val date_item = itemView.findViewById<DaySignDateView>(R.id.date_item)
            date_item.setDaySignCalendarInfo(item?.date, item?.calendar)
            media_item.setVerticalVideoCoverEnable(true)
        }
    }
}
