/*
 * Shows one day-sign's detail by reusing the inherited main screen. It hides the original list,
 * adds its own RecyclerView, then fetches the detail using the id ARouter injected from the
 * route's extras. The response fills a one-item adapter, the info bar and the share dialog, starts
 * playback at position 0, and is passed to the overridable onDaySignDetail hook. Back and the
 * close icon first dismiss an open bottom sheet and otherwise finish.
 */
package com.welraria.suembroidery.activities

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.welraria.suembroidery.R
import com.welraria.suembroidery.adapter.DaySignAdapter
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.observer.ViewObserver
import com.welraria.suembroidery.observer.handler.DaySignLoadingHandler
import com.welraria.suembroidery.request.impl.DaySignRequest
import com.welraria.suembroidery.response.DaySignDetailResponse
import com.welraria.suembroidery.response.model.DaySignItem
import com.welraria.suembroidery.widget.view.DaySignInfoBar
import com.welraria.suembroidery.widget.view.SimpleBottomSheetLayout
import com.welraria.suembroidery.widget.view.SimpleRecyclerView
import com.dyhdyh.subscriber.handler.LoadingHandler
import kotlin.jvm.JvmField

/**
 * DaySign详情页
 */
@Route(path = "/main/daysign_detail")
open class DaySignDetailActivity : MainActivity() {

    /**
     * Fades only the close icon, using the alpha the base class reports for the day-sign bar.
     */
    override fun onDaySignBarAlpha(alpha: Float) {
        findViewById<ImageView>(R.id.iv_daysign_detail_close).alpha = alpha
    }

    @Autowired(name = "daysign_id")
    @JvmField
    var mDaySignId: String? = null

    lateinit var mRecyclerView: RecyclerView
    /**
     * Injection must run before onAfterViews calls requestDaySignDetail, which reads mDaySignId.
     */
    override fun onInitIntent(intent: Intent) {
        ARouter.getInstance().inject(this)
    }

    override fun onAfterViews() {
        // The inherited list stays in the layout but hidden, and the new RecyclerView takes its
        // place visually.
        findViewById<SimpleRecyclerView>(R.id.rv_home).visibility = View.GONE
        //创建新的ReCyclerView
        mRecyclerView = RecyclerView(this)
        // Added at index 0 of the content container, so it sits beneath the container's other
        // children.
        mRecyclerView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        //将新的ReCyclerView添加进main布局中的content container
        findViewById<RelativeLayout>(R.id.layout_content_container).addView(mRecyclerView, 0)


        //不需要显示头像
        findViewById<DaySignInfoBar>(R.id.dsi_home).setAvatarVisibility(View.GONE)
        // Hides the toolbar nested in the info bar as well as the avatar.
        findViewById<DaySignInfoBar>(R.id.dsi_home).findViewById<ConstraintLayout>(R.id.layout_daysign_toolbar).visibility = View.GONE

        initDaySignView()
        requestDaySignDetail()

        findViewById<ImageView>(R.id.iv_daysign_detail_close).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * A null id is passed on as null, and tapping the error layout repeats the same request.
     */
    private fun requestDaySignDetail() {
        OkGoController.get(DaySignRequest::class.java)
                .requestDaySignDetail(mDaySignId?.toLong())
                .subscribe(object : ViewObserver<DaySignDetailResponse>(findViewById<RelativeLayout>(R.id.layout_loading_container)) {
                    override fun getLoadingHandler(): LoadingHandler<CharSequence> {
                        return DaySignLoadingHandler(mParent)
                    }

                    override fun onNextResponse(response: DaySignDetailResponse) {
                        //界面只需要显示当前获取到的详情
                        mAdapter = DaySignAdapter(arrayListOf(response.data))


                        // The layout manager and adapter are set only once data arrives, so the
                        // list stays empty while loading or after an error.
                        mRecyclerView.layoutManager = LinearLayoutManager(this@DaySignDetailActivity)
                        mRecyclerView.adapter = mAdapter
                        //设置视图
                        findViewById<DaySignInfoBar>(R.id.dsi_home).setDataModel(response.data)
                        // Requires mDaySignShareDialog to be non-null here, or !! throws.
                        mDaySignShareDialog!!.setDaySignData(response.data)
                        // Position 0 is the only item in the one-element list.
                        playPositionItem(0)

                        onDaySignDetail(response.data)
                    }

                    override fun onClickErrorLayout(errorLayout: View?) {
                        requestDaySignDetail()
                    }
                })
    }


    /**
     * Empty hook called last with the loaded item, for subclasses to react to the detail.
     */
    protected open fun onDaySignDetail(item: DaySignItem){

    }

    override fun onBackPressed() {
        if(findViewById<SimpleBottomSheetLayout>(R.id.layout_bottom_sheet).isSheetShowing()){
            findViewById<SimpleBottomSheetLayout>(R.id.layout_bottom_sheet).dismissSheet()
        }else {
            finish()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_daysign_detail
    }
}
