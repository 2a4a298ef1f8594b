/*
 * Loads every day sign from the server once the views exist and lays them out as a grid grouped
 * under year headers. The response callback builds a new adapter and layout manager on each
 * success, so a retry from the error layout replaces both. Only the first successful load scrolls
 * to the last item, and mInitPage records that it has happened. Tapping a day card passes its id
 * to the route controller to open the detail screen.
 */
package com.welraria.suembroidery.activities

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.welraria.suembroidery.R
import com.welraria.suembroidery.adapter.DaySignGroupAdapter
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.observer.ViewObserver
import com.welraria.suembroidery.request.impl.DaySignRequest
import com.welraria.suembroidery.response.DaySignGroupResponse
import kotlinx.android.synthetic.main.activity_all_daysign.*

@Route(path = "/main/all_daysign")
class AllDaySignActivity : BaseCompatActivity() {
    // Set after the first successful load, so later reloads do not jump to the end of the list
    // again.
    private var mInitPage: Boolean = false

    // Null until the first response arrives; the span lookup checks this before it asks for a view
    // type.
    private var mAdapter: DaySignGroupAdapter? = null

    override fun onAfterViews() {
        setToolbarTitle(R.string.title_all_daysign)
        requestEmbroideryList()
    }

    private fun requestEmbroideryList() {
        OkGoController.get(DaySignRequest::class.java)
                .requestAllDaySign()
                .subscribe(object : ViewObserver<DaySignGroupResponse>(contentView) {
                    override fun onNextResponse(response: DaySignGroupResponse) {
                        mAdapter = DaySignGroupAdapter(response.data.list)
                        // Only a day card opens a sign detail; clicks on headers are ignored.
                        mAdapter!!.setOnItemClickListener { adapter, view, i ->
                            if (mAdapter!!.getItemViewType(i) == DaySignGroupAdapter.ITEM_TYPE_NORMAL) {
                                // The ?. chain gives null if getItem or its inner item is null,
                                // and that null id is still passed to the route call.
                                val id = mAdapter!!.getItem(i)?.item?.id
                                RouteController.startDaySignDetail(id)
                            }
                        }
                        // The grid has four columns: year headers fill a whole row, and every
                        // other item takes one column.
                        val manager = GridLayoutManager(this@AllDaySignActivity, 4)
                        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                // group headers take the full row
                                return if (mAdapter != null && DaySignGroupAdapter.ITEM_TYPE_YEAR == mAdapter?.getItemViewType(position)) {
                                    manager.spanCount
                                } else 1
                            }
                        }
                        rv_all_daysign.adapter = mAdapter
                        rv_all_daysign.layoutManager = manager
                        if (!mInitPage) {
                            // For 30 items this targets index 29, the last cell of the grid.
                            rv_all_daysign.scrollToPosition(mAdapter!!.itemCount - 1)
                        }
                        mInitPage = true
                    }

                    override fun onClickErrorLayout(errorLayout: View?) {
                        requestEmbroideryList()
                    }
                })
    }

    override fun getContentViewId() = R.layout.activity_all_daysign
}
