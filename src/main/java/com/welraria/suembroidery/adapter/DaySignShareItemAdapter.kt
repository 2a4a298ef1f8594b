/*
 * Binds each OptionItem into recycler_item_daysign_share_item by setting iv_icon_item from its
 * iconRes. The item parameter is non-null here, so no null checks are needed.
 */
package com.welraria.suembroidery.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.welraria.suembroidery.R
import com.welraria.suembroidery.bean.OptionItem
import com.dyhdyh.adapters.BaseRecyclerAdapter
import com.dyhdyh.adapters.holder.BaseViewHolder

/**
 * Share options shown as icons only. One layout serves every row.
 */
class DaySignShareItemAdapter(data: List<OptionItem>) : BaseRecyclerAdapter<OptionItem, BaseViewHolder>(data) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(R.layout.recycler_item_daysign_share_item,parent)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        item: OptionItem
    ) {
        // Only the icon is bound here. The option's labelRes, which SimpleShareItemAdapter shows,
        // is never read in this adapter.
        holder.itemView.findViewById<ImageView>(R.id.iv_icon_item).setImageResource(item.iconRes)
    }

}
