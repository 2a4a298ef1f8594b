/*
 * Shows each SpecialTopicInfo as a cover thumbnail loaded through G. Tapping the row's
 * SVGShapeLayout passes the topic's route to RouteController.startUri along with the row's
 * context.
 */
package com.welraria.suembroidery.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.response.model.SpecialTopicInfo
import com.welraria.suembroidery.widget.G
import com.dyhdyh.adapters.BaseRecyclerAdapter
import com.dyhdyh.adapters.holder.BaseViewHolder
import com.dyhdyh.view.SVGShapeLayout

class SpecialTopicAdapter(data: List<SpecialTopicInfo>) : BaseRecyclerAdapter<SpecialTopicInfo, BaseViewHolder>(data) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(R.layout.recycler_item_special_topic,parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: SpecialTopicInfo?) {
        G.load(item?.cover_thumbnail_url,holder.itemView.findViewById<ImageView>(R.id.iv_special_topic))
        // Each bind replaces the click listener, and the new listener captures this bind's item. A
        // recycled holder therefore routes to the topic it currently shows.
        holder.itemView.findViewById<SVGShapeLayout>(R.id.layout_special_topic).setOnClickListener {
            RouteController.startUri(holder.itemView.context,item?.route)
        }
    }
}
