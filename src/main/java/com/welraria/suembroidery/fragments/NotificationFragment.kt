/*
 * Shows a paged list of notifications. onAfterViews attaches an id-based paging helper to
 * rv_notification, routes both pull-to-refresh and load-more through requestNotification, and
 * sends the first request itself. Each request sends the view's current pagingMap through
 * UserRequest and passes the result to NotificationObserver, which builds or extends mAdapter.
 */
package com.welraria.suembroidery.fragments

import com.welraria.suembroidery.R
import com.welraria.suembroidery.adapter.NotificationAdapter
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.helper.paging.IdPagingAdapterCallback
import com.welraria.suembroidery.helper.paging.IdPagingHelper
import com.welraria.suembroidery.request.impl.UserRequest
import com.welraria.suembroidery.response.model.NotificationItem
import com.welraria.suembroidery.widget.view.SimpleRecyclerView
import com.dyhdyh.adapters.holder.BaseViewHolder
import kotlinx.android.synthetic.main.fragment_notification.*

class NotificationFragment : BaseCompatFragment() {
    lateinit var mAdapter: NotificationAdapter

    override fun onAfterViews() {
        // The helper reads mAdapter through this callback. mAdapter is lateinit, so the helper
        // must not ask for it before the observer's first refresh response assigns it.
        rv_notification.setPagingHelper(IdPagingHelper(object :IdPagingAdapterCallback<NotificationItem,BaseViewHolder>{
            override fun getAdapter(): NotificationAdapter {
                return mAdapter
            }

        }, NotificationItemIdCallback))

        rv_notification.setOnRefreshListener(object : SimpleRecyclerView.OnRefreshListener2 {
            override fun onRefresh(isRefresh: Boolean) {
                // Only a full refresh resets the paging state; a load-more call keeps it, so
                // pagingMap asks for the next page.
                if (isRefresh) {
                    rv_notification.resetPage()
                }
                requestNotification()
            }
        })
        requestNotification()
    }

    fun requestNotification() {
        OkGoController.get(UserRequest::class.java)
                .requestNotification(rv_notification.pagingMap).subscribe(NotificationObserver(this, contentView, rv_notification))
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_notification
    }
}
