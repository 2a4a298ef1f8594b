/*
 * Gives the id paging helper the id of each notification, or null when the item is null.
 */
package com.welraria.suembroidery.fragments

import com.welraria.suembroidery.helper.paging.IdPagingItemIdCallback
import com.welraria.suembroidery.response.model.NotificationItem

object NotificationItemIdCallback : IdPagingItemIdCallback<NotificationItem> {
    override fun getItemId(item: NotificationItem?): Long? {
        return item?.id
    }

}
