/*
 * Binds each NotificationItem into recycler_item_notification. The sender's user supplies the
 * avatar's click target, the avatar image and the nickname, and the item's data supplies two
 * emoticon text fields. Because of the safe-call chains, a missing user or data leaves those views
 * with null text and passes a null URL to G.load.
 */
package com.welraria.suembroidery.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.welraria.suembroidery.R
import com.welraria.suembroidery.response.model.NotificationItem
import com.welraria.suembroidery.widget.G
import com.welraria.suembroidery.widget.view.AvatarLayout
import com.welraria.suembroidery.widget.view.emoji.EmoticonTextView
import com.dyhdyh.adapters.BaseRecyclerAdapter
import com.dyhdyh.adapters.holder.BaseViewHolder

class NotificationAdapter(data: List<NotificationItem>) : BaseRecyclerAdapter<NotificationItem, BaseViewHolder>(
    data
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(R.layout.recycler_item_notification, parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: NotificationItem?) {
        // The avatar's click target is keyed by the sender's user id.
        holder.itemView.findViewById<AvatarLayout>(R.id.avatar_item).setClickUserPage(item?.user?.id)
        // The image goes into the AvatarLayout's inner view, not into the layout itself.
        G.load(item?.user?.avatar_url,holder.itemView.findViewById<AvatarLayout>(R.id.avatar_item).view)
        holder.itemView.findViewById<TextView>(R.id.tv_item_nickname).text = item?.user?.nickname
        // data.content fills the title view and data.origin fills the content view. Every field is
        // set on each bind, so recycled rows keep no stale text.
        holder.itemView.findViewById<EmoticonTextView>(R.id.tv_item_title).text = item?.data?.content
        holder.itemView.findViewById<EmoticonTextView>(R.id.tv_item_content).text = item?.data?.origin
    }
}
