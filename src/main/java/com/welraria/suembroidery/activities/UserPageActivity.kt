package com.welraria.suembroidery.activities

import android.animation.Animator
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.event.UpdateProfileEvent
import com.welraria.suembroidery.fragments.CollectionFragment
import com.welraria.suembroidery.fragments.NotificationFragment
import com.welraria.suembroidery.helper.AnimatorHelper
import com.welraria.suembroidery.helper.MagicIndicatorHelper
import com.welraria.suembroidery.listener.SimpleAnimatorListener
import com.welraria.suembroidery.manager.AccountManager
import com.welraria.suembroidery.observer.SimpleObserver
import com.welraria.suembroidery.request.impl.UserRequest
import com.welraria.suembroidery.response.model.NotificationOverviewResponse
import com.welraria.suembroidery.widget.G
import com.welraria.suembroidery.widget.navigator.BaseCommonNavigatorAdapter
import com.welraria.suembroidery.widget.navigator.LineNavigatorAdapter
import com.dyhdyh.support.fragmenthelper.adapter.CacheFragmentPagerAdapter
import com.gyf.barlibrary.ImmersionBar
import io.codetail.widget.RevealFrameLayout
import kotlinx.android.synthetic.main.activity_user_page.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.support.v4.view.ViewPager

@Route(path = "/main/user_page")
class UserPageActivity : BaseCompatActivity() {

    private var mRevealX = 0
    private var mRevealY = 0
    private var mRevealAnimator: Animator? = null

    override fun buildStatusBar(immersionBar: ImmersionBar) {
        immersionBar.fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init()
    }

    /**
     * 使用RevealFrameLayout加载布局
     */
    override fun setContentView(view: View?) {
        val revealLayout = RevealFrameLayout(this@UserPageActivity)
        revealLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        revealLayout.addView(view)
        super.setContentView(revealLayout)
    }

    override fun buildToolbarView(toolbarView: View?) {
        super.buildToolbarView(toolbarView)
        ImmersionBar.setTitleBar(this, toolbarView)
    }

    override fun onInitIntent(intent: Intent) {
        mRevealX = intent.getIntExtra("reveal_x", 0)
        mRevealY = intent.getIntExtra("reveal_y", 0)
    }

    override fun onAfterViews() {
        startCircularRevealAnimator(true)
        EventBus.getDefault().register(this)
        setToolbarRightIcon(R.drawable.icon_personal_homepage_set_up)
        bindUserProfile()
        val pagerAdapter = CacheFragmentPagerAdapter(supportFragmentManager,
                CollectionFragment(),
                NotificationFragment())
        vp_user_page.adapter = pagerAdapter
        val commonNavigator = CommonNavigator(this)
        val commonAdapter = LineNavigatorAdapter(resources
                .getString(R.string.label_collection),
                resources.getString(R.string.label_notification))
        val padding = resources.getDimensionPixelSize(R.dimen.padding_horizontal_indicator)
        commonAdapter.setPadding(resources.getDimensionPixelSize(R.dimen.padding_vertical_indicator),
                padding)
        commonAdapter.setLineRadius(resources.getDimensionPixelSize(R.dimen.height_line_indicator))
        commonAdapter.setOnItemClickListener(object : BaseCommonNavigatorAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                vp_user_page.currentItem = position
            }
        })
        commonNavigator.adapter = commonAdapter
        tab_user_page.navigator = commonNavigator
        vp_user_page.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position == pagerAdapter.count - 1) {
                    circle.visibility = View.GONE
                }
            }
        })
        ViewPagerHelper.bind(tab_user_page, vp_user_page)
        layout_tab_user_page.setPadding(-padding,
                layout_tab_user_page.paddingTop,
                layout_tab_user_page.paddingRight,
                layout_tab_user_page.paddingBottom)
        bindBadgeView()
        requestNotificationUnread()
    }

    /**
     * createCircularReveal
     */
    private fun startCircularRevealAnimator(isEnter: Boolean) {
        if (mRevealAnimator != null) {
            return
        }
        activityContainer?.post {
            mRevealAnimator = AnimatorHelper.createCircularReveal(activityContainer, mRevealX, mRevealY, isEnter)
            mRevealAnimator!!.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    mRevealAnimator = null
                    if (!isEnter) {
                        activityContainer.alpha = 0f
                        finish()
                        overridePendingTransition(0, 0)
                    }
                }
            })
            mRevealAnimator?.start()
        }
    }

    private fun bindBadgeView() {
        try {
            //手动定位badge位置
            val titleView = MagicIndicatorHelper.getChildTitleView(tab_user_page, 1) as View
            titleView.post {
                val lp = circle.layoutParams as ViewGroup.MarginLayoutParams
                lp.leftMargin = titleView.left + titleView.width - resources
                        .getDimensionPixelSize(R.dimen.padding_horizontal_indicator)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun bindUserProfile() {
        val userInfo = AccountManager.getInstance().userInfo
        G.load(userInfo?.avatar_url, avatar_user.view)
        tv_user_name.text = userInfo?.nickname
        avatar_user.setOnClickListener({ _ ->
            ARouter.getInstance()
                    .build("/main/profile")
                    .navigation(this@UserPageActivity)
        })
    }

    private fun requestNotificationUnread() {
        OkGoController.get(UserRequest::class.java)
                .requestNotificationOverview()
                .subscribe(object : SimpleObserver<NotificationOverviewResponse>() {
                    override fun onNextResponse(response: NotificationOverviewResponse) {
                        try {
                            if (response.data.comment_unread > 0
                                    || response.data.like_unread > 0
                                    || response.data.system_unread > 0) {
                                //红点
                                circle.visibility = View.VISIBLE
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }


    override fun onClickRightView() {
        ARouter.getInstance()
                .build("/main/setting")
                .navigation(this@UserPageActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        startCircularRevealAnimator(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdateProfileEvent) {
        bindUserProfile()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_user_page
    }
}
