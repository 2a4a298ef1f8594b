/*
 * Binds month groups of day-sign items. Each row shows a month label, shows a year label only for
 * December, and holds a nested two-column grid of that month's items driven by
 * CollectionImageAdapter. Tapping a grid cell opens the day-sign detail for that cell's id through
 * RouteController.
 */
package com.welraria.suembroidery.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welraria.suembroidery.R
import com.welraria.suembroidery.response.model.DaySignGroupItem
import com.welraria.suembroidery.utils.DateUtils
import com.welraria.suembroidery.component.RouteController
import com.dyhdyh.adapters.BaseRecyclerAdapter
import com.dyhdyh.adapters.holder.BaseViewHolder

import java.util.ArrayList
import java.util.Calendar

class CollectionAdapter(data: List<DaySignGroupItem>) : BaseRecyclerAdapter<DaySignGroupItem, BaseViewHolder>(data) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(R.layout.recycler_item_collection, parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: DaySignGroupItem?) {
        holder.itemView.findViewById<RecyclerView>(R.id.rv_collection_item).isNestedScrollingEnabled = false

        val calendar = Calendar.getInstance()
        // The item's month is 1-based while Calendar months start at 0, so 1 is subtracted and the
        // result is clamped at 0. For example, month 3 becomes 2 (March), and month 0 becomes 0
        // (January). A null value falls back to the current year or month, and the day is fixed to
        // the 1st at 00:00:00.
        calendar.set(item?.year ?: calendar.get(Calendar.YEAR)
                , item?.month?.let { Math.max(it - 1, 0) } ?: calendar.get(Calendar.MONTH)
                , 1
                , 0
                , 0
                , 0)

        holder.itemView.findViewById<TextView>(R.id.tv_collection_month).text = DateUtils.formatBySymbols("%tb", calendar.timeInMillis)

        // The else branch has to hide the label again because recycled rows keep the visibility
        // they had for an earlier group.
        if (item != null && item.month == 12) {
            holder.itemView.findViewById<TextView>(R.id.tv_collection_year).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_collection_year).text = item.year.toString()
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_collection_year).visibility = View.GONE
        }

        // A recycled row already holds its image adapter and grid layout manager, so only the
        // first bind creates them. Later binds swap in this month's infos and refresh the whole
        // grid.
        var imageAdapter = (holder.itemView.findViewById<RecyclerView>(R.id.rv_collection_item).adapter as CollectionImageAdapter?)
        if (imageAdapter == null) {
            imageAdapter = CollectionImageAdapter(item?.infos ?: ArrayList())
            holder.itemView.findViewById<RecyclerView>(R.id.rv_collection_item).layoutManager = GridLayoutManager(holder.itemView.context
                    , 2)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_collection_item).adapter = imageAdapter
        } else {
            imageAdapter.data = item?.infos
            imageAdapter.notifyDataSetChanged()
        }

        // The listener is replaced on each bind, and position here is the index inside the inner
        // grid, not the outer list.
        imageAdapter.onItemClickListener = BaseRecyclerAdapter.OnItemClickListener { adapter, _, position ->
            val clicked = imageAdapter?.getItem(position)
            RouteController.startDaySignDetail(clicked?.id)
        }
    }

}
