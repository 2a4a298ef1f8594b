/*
 * Receives paged notification responses for NotificationFragment and writes them back into the
 * fragment. A refresh response replaces mAdapter with a new adapter over the list, hooks item taps
 * to routing, and attaches that adapter to rv_notification with a vertical layout manager. An
 * append response adds to the existing adapter, and tapping the error layout sends the request
 * again.
 */
package com.welraria.suembroidery.fragments

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.welraria.suembroidery.adapter.NotificationAdapter
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.observer.PagingObserver
import com.welraria.suembroidery.response.NotificationResponse
import com.welraria.suembroidery.response.model.NotificationItem
import com.dyhdyh.adapters.BaseRecyclerAdapter
import com.dyhdyh.helper.recyclerview.subscribers.PagingViewController
import kotlinx.android.synthetic.main.fragment_notification.*

class NotificationObserver(private val fragment: NotificationFragment,
                           view: View?,
                           controller: PagingViewController) : PagingObserver<NotificationResponse, NotificationItem>(view, controller) {

    override fun onRefreshResponse(response: NotificationResponse, list: List<NotificationItem>) {
        fragment.mAdapter = NotificationAdapter(list)
        fragment.mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseRecyclerAdapter<*, RecyclerView.ViewHolder>?, view: View, position: Int) {
                val context = view.context
                // The item is looked up in fragment.mAdapter at tap time, so the current adapter's
                // data is used; a null item passes a null route to startUri.
                val item = fragment.mAdapter.getItem(position)
                RouteController.startUri(context, item?.route)
            }
        })
        fragment.rv_notification.layoutManager = LinearLayoutManager(fragment.activity)
        fragment.rv_notification.adapter = fragment.mAdapter
    }

    override fun onAppendResponse(response: NotificationResponse, list: List<NotificationItem>) {
        fragment.mAdapter.addItemAll(list)
    }

    override fun onClickErrorLayout(errorLayout: View?) {
        fragment.requestNotification()
    }

}
