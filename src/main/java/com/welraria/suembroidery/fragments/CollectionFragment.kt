/*
 * Shows the user's collected day-sign groups as a paged list. Paging is id based: the helper asks
 * for the id of the last info in a group, and it reads the adapter through a callback because the
 * adapter is created late. Setup wires paging and the refresh listener and then requests the first
 * page. Each response goes to a PagingObserver, which builds a fresh adapter on a refresh and
 * appends to the current one on a load-more.
 */
package com.welraria.suembroidery.fragments

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.welraria.suembroidery.R
import com.welraria.suembroidery.adapter.CollectionAdapter
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.helper.paging.IdPagingAdapterCallback
import com.welraria.suembroidery.helper.paging.IdPagingHelper
import com.welraria.suembroidery.helper.paging.IdPagingItemIdCallback
import com.welraria.suembroidery.observer.PagingObserver
import com.welraria.suembroidery.request.impl.DaySignRequest
import com.welraria.suembroidery.response.DaySignGroupResponse
import com.welraria.suembroidery.response.model.DaySignGroupItem
import com.welraria.suembroidery.widget.view.SimpleRecyclerView
import com.dyhdyh.adapters.holder.BaseViewHolder
import kotlinx.android.synthetic.main.fragment_collection.*

class CollectionFragment : BaseCompatFragment(){

    // Stays null until the first refresh response arrives, so the paging callback can return null
    // before then.
    private var mAdapter: CollectionAdapter? = null

    override fun getContentViewId(): Int = R.layout.fragment_collection

    override fun onAfterViews(){
        rv_collection.setPagingHelper(IdPagingHelper(object : IdPagingAdapterCallback<DaySignGroupItem,BaseViewHolder>{
            override fun getAdapter(): CollectionAdapter? =  mAdapter
        },object : IdPagingItemIdCallback<DaySignGroupItem> {
            // 以当前分组最后一条的id作为分页id
            override fun getItemId(data: DaySignGroupItem?): Long {
                // For example, a group whose last info has id 57 gives 57, and a null group or
                // null infos gives 0.
                return data?.infos?.last()?.id ?: 0
            }
        }))
        rv_collection.setOnRefreshListener(object : SimpleRecyclerView.OnRefreshListener2{
            override fun onRefresh(refresh: Boolean) {
                // Only a full refresh resets the page. A load-more request is sent with the
                // current paging map.
                if(refresh){
                    rv_collection.resetPage()
                }
                requestCollection()
            }
        })
        requestCollection()
    }

    private fun requestCollection(){
        OkGoController.get(DaySignRequest::class.java)
            .requestCollectDaySign(rv_collection.getPagingMap())
            .subscribe(object : PagingObserver<DaySignGroupResponse, DaySignGroupItem>(getContentView(),rv_collection){
                override fun onRefreshResponse(response: DaySignGroupResponse, list: List<DaySignGroupItem>) {
                    // On refresh, a new adapter and layout manager replace the old ones instead of
                    // clearing them.
                    mAdapter = CollectionAdapter(list)
                    rv_collection.setLayoutManager(LinearLayoutManager(activity))
                    rv_collection.setAdapter(mAdapter)
                }

                override fun onAppendResponse(response: DaySignGroupResponse, list: List<DaySignGroupItem>) {
                    // If no adapter exists yet, the appended list is dropped.
                    mAdapter?.addItemAll(list)
                }

                override fun onClickErrorLayout(errorLayout: View?) {
                    // Retrying from the error layout sends the same paging map again, without
                    // resetting the page.
                    requestCollection()
                }
            })
    }
}
