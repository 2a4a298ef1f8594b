package com.welraria.suembroidery.activities

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.welraria.suembroidery.R
import com.welraria.suembroidery.adapter.SpecialTopicAdapter
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.helper.paging.IdPagingAdapterCallback
import com.welraria.suembroidery.helper.paging.IdPagingHelper
import com.welraria.suembroidery.helper.paging.IdPagingItemIdCallback
import com.welraria.suembroidery.observer.PagingObserver
import com.welraria.suembroidery.request.impl.DaySignRequest
import com.welraria.suembroidery.response.SpecialTopicResponse
import com.welraria.suembroidery.response.model.SpecialTopicInfo
import com.welraria.suembroidery.widget.view.SimpleRecyclerView
import com.dyhdyh.adapters.holder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_recycler_view.*

@Route(path = "/main/special_topic")
class SpecialTopicActivity : BaseCompatActivity() {

    private var mAdapter: SpecialTopicAdapter? = null

    override fun onAfterViews() {
        setToolbarTitle(R.string.title_special_topic)
        //添加分页控制
        recycler_view.pagingHelper = IdPagingHelper(object : IdPagingAdapterCallback<SpecialTopicInfo, BaseViewHolder> {
            override fun getAdapter(): SpecialTopicAdapter? = mAdapter
        }, object : IdPagingItemIdCallback<SpecialTopicInfo> {
            override fun getItemId(info: SpecialTopicInfo?): Long? {
                return info?.id
            }
        })
        recycler_view.setOnRefreshListener(object : SimpleRecyclerView.OnRefreshListener2 {
            override fun onRefresh(refresh: Boolean) {
                if (refresh) {
                    recycler_view.resetPage()
                }
                requestSpecialTopic()
            }
        })
        requestSpecialTopic()
    }

    private fun requestSpecialTopic() {
        OkGoController.get(DaySignRequest::class.java)
                .requestSpecialTopic(recycler_view.pagingMap)
                .subscribe(object : PagingObserver<SpecialTopicResponse, SpecialTopicInfo>(contentView, recycler_view) {
                    override fun onRefreshResponse(response: SpecialTopicResponse, list: List<SpecialTopicInfo>) {
                        mAdapter = SpecialTopicAdapter(list)
                        recycler_view.layoutManager = LinearLayoutManager(this@SpecialTopicActivity)
                        recycler_view.adapter = mAdapter
                    }

                    override fun onAppendResponse(response: SpecialTopicResponse, list: List<SpecialTopicInfo>) {
                        mAdapter?.addItemAll(list)
                    }

                    override fun onClickErrorLayout(errorLayout: View?) {
                        requestSpecialTopic()
                    }
                })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_recycler_view
    }
}
