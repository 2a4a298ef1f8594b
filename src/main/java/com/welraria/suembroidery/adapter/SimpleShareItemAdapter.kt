/*
 * Shows each OptionItem as a row in recycler_item_simple_share_item with an icon and a label, both
 * taken from resource ids.
 */
package com.welraria.suembroidery.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welraria.suembroidery.R
import com.welraria.suembroidery.bean.OptionItem
import com.dyhdyh.adapters.BaseRecyclerAdapter
import com.dyhdyh.adapters.holder.BaseViewHolder

class SimpleShareItemAdapter(data: List<OptionItem>) : BaseRecyclerAdapter<OptionItem, BaseViewHolder>(data) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
       return BaseViewHolder(R.layout.recycler_item_simple_share_item,parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: OptionItem) {
        holder.itemView.findViewById<ImageView>(R.id.iv_icon_item).setImageResource(item.iconRes)
        // setText with an Int looks labelRes up as a string resource, so labelRes must be a string
        // resource id, not a number meant for display.
        holder.itemView.findViewById<TextView>(R.id.tv_label_item).setText(item.labelRes)
    }
}
