/*
 * Binds comment rows: the author's nickname, avatar and content, a formatted creation date, a like
 * counter and, when the comment replies to another, a quoted block with that comment's author and
 * content. Reply and option taps go to listeners the host registers through the two setters. Like
 * taps go to requestLikeByComment, which does nothing here and is open for subclasses to override.
 * A payload overload refreshes the like counter without rebinding the rest of the row.
 */
package com.welraria.suembroidery.adapter

import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView

import com.welraria.suembroidery.R
import com.welraria.suembroidery.manager.AccountManager
import com.welraria.suembroidery.manager.StatisticsManager
import com.welraria.suembroidery.response.model.CommentItem
import com.welraria.suembroidery.utils.UnitUtils
import com.welraria.suembroidery.widget.G
import com.welraria.suembroidery.widget.view.AvatarLayout
import com.welraria.suembroidery.widget.view.emoji.EmoticonTextView
import com.dyhdyh.adapters.BaseRecyclerAdapter
import com.dyhdyh.adapters.holder.BaseViewHolder

import com.welraria.suembroidery.utils.DateUtils

open class CommentAdapter(data: List<CommentItem>) : BaseRecyclerAdapter<CommentItem, BaseViewHolder>(data) {

    /**
     * Both listeners are optional; while one is null, taps on its button do nothing, and passing
     * null to a setter clears it.
     */
    private var mOnClickReplyActionListener: OnClickReplyActionListener? = null
    private var mOnClickOptionActionListener: OnClickOptionActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(R.layout.recycler_item_comment_list, parent)
    }

    /**
     * Updates only the like count and its checked state, so a changed like can be shown without
     * reloading avatars or resetting the text and click listeners.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: CommentItem, payload: Any?) {
        holder.itemView.findViewById<CheckedTextView>(R.id.tv_item_like_count).text = UnitUtils.getSupportUnitCompat(item.like_count)
        holder.itemView.findViewById<CheckedTextView>(R.id.tv_item_like_count).isChecked = item.isIs_like
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: CommentItem?) {

        holder.itemView.findViewById<TextView>(R.id.tv_comment_nickname).text = item?.owner?.nickname
        holder.itemView.findViewById<EmoticonTextView>(R.id.tv_comment_content).text = item?.content
        holder.itemView.findViewById<TextView>(R.id.tv_comment_date).text = DateUtils.format(R.string.date_mm_dd_cn_hh_mm
                , DateUtils.millisecond(item?.created_at))

        holder.itemView.findViewById<AvatarLayout>(R.id.avatar_item).setClickUserPage(item?.owner?.id)
        G.load(item?.owner?.avatar_url, holder.itemView.findViewById<AvatarLayout>(R.id.avatar_item).view)

        //点赞
        holder.itemView.findViewById<CheckedTextView>(R.id.tv_item_like_count).text = UnitUtils.getSupportUnitCompat(item?.like_count)
        // A null item is shown as not liked.
        holder.itemView.findViewById<CheckedTextView>(R.id.tv_item_like_count).isChecked = item?.isIs_like ?: false
        holder.itemView.findViewById<CheckedTextView>(R.id.tv_item_like_count).setOnClickListener {
            // The tap is counted before the login check, so taps by users who are not logged in
            // are still recorded but start no like request.
            StatisticsManager.clickCommentLike()
            item?.let {
                if (AccountManager.getInstance().hasLogin()) {
                    // adapterPosition is read when the tap happens rather than taken from the
                    // bound position, so it follows rows that were inserted or removed after
                    // binding.
                    requestLikeByComment(it, holder.adapterPosition)
                }
            }
        }

        //回复
        val toComment = item?.to_comment
        // The reply block must be hidden again when to_comment is null, because recycled holders
        // keep the visibility set for an earlier comment.
        if (toComment != null) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.layout_comment_reply).visibility = View.VISIBLE
            holder.itemView.findViewById<AvatarLayout>(R.id.avatar_reply_item).setClickUserPage(toComment.owner?.id)
            G.load(toComment.owner?.avatar_url, holder.itemView.findViewById<AvatarLayout>(R.id.avatar_reply_item).view)
            holder.itemView.findViewById<TextView>(R.id.tv_reply_nickname).text = toComment.owner?.nickname
            holder.itemView.findViewById<EmoticonTextView>(R.id.tv_reply_content).text = toComment.content
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.layout_comment_reply).visibility = View.GONE
        }

        //回复
        holder.itemView.findViewById<TextView>(R.id.tv_comment_reply).setOnClickListener {
            item?.let {
                mOnClickReplyActionListener?.onClickReplyAction(it)
            }

        }

        //操作选项
        holder.itemView.findViewById<ImageView>(R.id.tv_comment_option).setOnClickListener {
            item?.let {
                mOnClickOptionActionListener?.onClickOptionAction(it)
            }
        }
    }

    /**
     * Empty here; a subclass supplies the like request and receives the comment together with the
     * row's position at the time of the tap.
     */
    protected open fun requestLikeByComment(item: CommentItem, position: Int) {

    }

    fun setOnClickReplyActionListener(onClickReplyActionListener: OnClickReplyActionListener?) {
        mOnClickReplyActionListener = onClickReplyActionListener
    }

    fun setOnClickOptionActionListener(onClickOptionActionListener: OnClickOptionActionListener?) {
        mOnClickOptionActionListener = onClickOptionActionListener
    }

    interface OnClickReplyActionListener {
        fun onClickReplyAction(item: CommentItem)
    }

    interface OnClickOptionActionListener {
        fun onClickOptionAction(item: CommentItem)
    }
}
