/*
 * Shows emoticon images loaded from the app's "emoji" assets folder, followed by one extra
 * trailing delete button. getItemCount adds that slot, getItemViewType marks the last position as
 * ITEM_TYPE_DELETE, and onBindViewHolder uses that type to pick the back icon instead of an asset
 * image. Both kinds of item use the same item layout.
 */
package com.welraria.suembroidery.widget.view.emoji

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView

import com.welraria.suembroidery.R
import com.dyhdyh.adapters.BaseRecyclerAdapter
import com.dyhdyh.adapters.holder.BaseViewHolder
import com.dyhdyh.manager.assets.AssetFile

import java.io.IOException

class EmoticonAdapter(data: List<EmoticonItem>) : BaseRecyclerAdapter<EmoticonItem, BaseViewHolder>(data) {

    companion object {

        // 最后一个删除按钮的条目类型
        const val ITEM_TYPE_DELETE = 1
    }

    /**
     * The count is one more than the data size. For example, 20 emoticons give 21 positions with
     * the delete item at position 20, and an empty list shows only the delete item.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) {
            return ITEM_TYPE_DELETE
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(R.layout.recycler_item_emoticon, parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: EmoticonItem?) {
        if (ITEM_TYPE_DELETE == getItemViewType(position)) {
            holder.itemView.findViewById<ImageView>(R.id.iv_emoticon_image).setImageResource(R.drawable.icon_brow_back)
        } else {
            try {
                // The asset path joins the "emoji" folder with the item's png name. The stream is
                // closed by use after decoding, and on IOException the image view is left as it
                // was.
                val imgFile = AssetFile("emoji", item?.png)
                val inputStream = holder.itemView.context.assets.open(imgFile.assetPath)
                holder.itemView.findViewById<ImageView>(R.id.iv_emoticon_image).setImageDrawable(inputStream.use { Drawable.createFromStream(it, null) })
            } catch (e: IOException) {
            }
        }
    }
}
