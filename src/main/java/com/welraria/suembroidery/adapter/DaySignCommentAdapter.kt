/*
 * Shows a day-sign's comments as one list in which any hot comments come first, followed by the
 * newest comments. No separate header rows exist: the first row of each section shows a header
 * block inside its own item layout. getItemViewType reports which header, if any, a position
 * carries. The hot list is kept in mHotData and its elements are also added to the front of data,
 * so the hot section's size marks where the newest section starts. Adds, removes and header
 * positions all rely on that size staying in step with data.
 */
package com.welraria.suembroidery.adapter

import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.observer.SimpleObserver
import com.welraria.suembroidery.request.impl.DaySignRequest
import com.welraria.suembroidery.response.model.CommentItem
import com.dyhdyh.adapters.holder.BaseViewHolder

class DaySignCommentAdapter(hot: List<CommentItem>?, data: List<CommentItem>)
    : CommentAdapter(data) {
    /**
     * Returned only for the first row of a section; every other position takes the base class's
     * type.
     */
    private val ITEM_TYPE_NORMAL_HEADER = 1
    private val ITEM_TYPE_HOT_HEADER = 2
    private var mHotData: List<CommentItem>? = null
    private var mOnClickCloseActionListener: OnClickCloseActionListener? = null

    /**
     * Hot comments are placed ahead of the given data: with two hot comments they take positions 0
     * and 1, and the first newest comment moves to 2.
     */
    init {
        this.mHotData = hot
        if (!hot.isNullOrEmpty()) {
            this.data.addAll(0, hot)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val hotData = mHotData
        if (!hotData.isNullOrEmpty()) {
            if (position == 0) {
                return ITEM_TYPE_HOT_HEADER
            } else if (position == hotData.size) {
                return ITEM_TYPE_NORMAL_HEADER
            }
        } else if (position == 0) {
            return ITEM_TYPE_NORMAL_HEADER
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Every row uses the same layout; the header block inside it is shown or hidden in
        // onBindViewHolder.
        return BaseViewHolder(R.layout.recycler_item_comment_page, parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: CommentItem?) {
        val itemViewType = getItemViewType(position)
        when {
            ITEM_TYPE_HOT_HEADER == itemViewType -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.layout_comment_header).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.iv_comment_close).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_comment_title).setText(R.string.label_hot_comment)
            }
            ITEM_TYPE_NORMAL_HEADER == itemViewType -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.layout_comment_header).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.iv_comment_close).visibility =
                        if (mHotData.isNullOrEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                holder.itemView.findViewById<TextView>(R.id.tv_comment_title).setText(R.string.label_newest_comment)
            }
            else -> {
                // Rows are reused, so plain rows hide a header block that an earlier bind may have
                // shown.
                holder.itemView.findViewById<ConstraintLayout>(R.id.layout_comment_header).visibility = View.GONE
            }
        }

        // The listener is attached on each bind; with no listener set, the click does nothing.
        holder.itemView.findViewById<ImageView>(R.id.iv_comment_close).setOnClickListener {
            mOnClickCloseActionListener?.onClickCloseAction()
        }
        super.onBindViewHolder(holder, position, item)
    }

    override fun requestLikeByComment(item: CommentItem, position: Int) {
        val oldLikeStatus = item.isIs_like
        val oldLikeCount = item.like_count
        // The like state and count change locally and the row refreshes before the request is
        // sent. The count never drops below 0, so unliking at count 0 gives max(-1, 0) = 0.
        item.isIs_like = !oldLikeStatus
        item.like_count = Math.max(if (!oldLikeStatus) oldLikeCount + 1 else oldLikeCount - 1, 0L)
        notifyItemChanged(position, item.like_count)
        OkGoController.get(DaySignRequest::class.java)
            .requestCommentLikeByDaySign(item.id, item.isIs_like)
            .subscribe(SimpleObserver())
    }

    /**
     * A new comment goes to the top of the newest section: at the index equal to the hot count
     * when hot comments exist, else at 0. With two hot comments it lands at index 2.
     */
    override fun addItem(item: CommentItem?) {
        mHotData?.run {
            if (!isEmpty()) {
                super.addItem(size, item)
                return
            }
        }
        super.addItem(0, item)
    }

    /**
     * A removed hot comment leaves the hot section too, so the headers and the insert position
     * follow.
     */
    override fun removeItem(position: Int) {
        (mHotData as? MutableList<CommentItem>)?.remove(data[position])
        // The hot-list removal above reads data[position] before this call, while that position
        // still points at the item being removed.
        super.removeItem(position)
    }

    /**
     * Dropping the items from mHotData as well shrinks the hot count, which moves the newest
     * header and the index addItem inserts at.
     */
    override fun removeItemAll(items: MutableCollection<CommentItem>) {
        (mHotData as? MutableList<CommentItem>)?.removeAll(items)
        super.removeItemAll(items)
    }

    /**
     * Passing null stops close clicks from being forwarded.
     */
    fun setOnClickCloseActionListener(listener: OnClickCloseActionListener?) {
        this.mOnClickCloseActionListener = listener
    }

    interface OnClickCloseActionListener {
        fun onClickCloseAction()
    }
}
