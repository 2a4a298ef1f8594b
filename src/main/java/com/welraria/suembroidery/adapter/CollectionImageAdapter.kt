/*
 * Binds one day-sign item into a cell of the collection grid. The cell shows the item's origin
 * text as its name, its cover thumbnail in the image view, and the two-digit day of month taken
 * from its date.
 */
package com.welraria.suembroidery.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.welraria.suembroidery.R
import com.welraria.suembroidery.response.model.DaySignItem
import com.welraria.suembroidery.utils.DateUtils
import com.welraria.suembroidery.widget.G
import com.dyhdyh.adapters.BaseRecyclerAdapter
import com.dyhdyh.adapters.holder.BaseViewHolder

class CollectionImageAdapter(data: List<DaySignItem>) : BaseRecyclerAdapter<DaySignItem, BaseViewHolder>(data) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(R.layout.recycler_item_collection_info, parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: DaySignItem?) {
        holder.itemView.findViewById<TextView>(R.id.tv_collection_name).text = item?.origin
        // type 2: video item, shown with the video placeholder
        if (item != null
                && 2 == item.type) {
            G.load(item.file_info?.cover_thumbnail_url
                    , holder.itemView.findViewById(R.id.iv_collection_image), null, object: G.BuildOptionsCallback {
                // The default options passed to the callback get the video drawable as both
                // placeholder and error image, so video cells show it while loading and after a
                // failed load.
                override fun build(defaultOptions: RequestOptions): RequestOptions {
                    return defaultOptions.placeholder(R.drawable.icon_index_video_bj)
                            .error(R.drawable.icon_index_video_bj)
                }
            })
        } else {
            G.load(item?.file_info?.cover_thumbnail_url
                    , holder.itemView.findViewById(R.id.iv_collection_image))
        }
        // The date is first converted to milliseconds and then formatted with the dd pattern, so a
        // date on the 7th shows as 07.
        holder.itemView.findViewById<TextView>(R.id.tv_collection_day).text = DateUtils.format("dd", DateUtils.millisecond(item?.date))
    }
}
