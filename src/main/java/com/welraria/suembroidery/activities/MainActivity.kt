/*
 * Runs the home screen: a horizontally paged list of day-sign items, an info bar bound to
 * whichever item is snapped into view, a bottom sheet holding comments, and share and category
 * dialogs. After the views exist, onAfterViews registers for login events and sets up paging,
 * snapping and scroll tracking. It then either shows a first-run agreement dialog or calls
 * onAgreeAgreement directly, which wires the info bar and loads the first page. A refresh response
 * builds a new adapter and binds position 1, while a load-more response extends the existing
 * adapter. bindTargetSnapItem links the snapped position to the info bar, the share dialog and
 * media playback.
 */
package com.welraria.suembroidery.activities

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.jzvd.Jzvd

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.request.RequestOptions
import com.welraria.suembroidery.MainApplication
import com.welraria.suembroidery.R
import com.welraria.suembroidery.adapter.DaySignAdapter
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.event.LoginEvent
import com.welraria.suembroidery.event.LogoutEvent
import com.welraria.suembroidery.fragments.CommentPageFragment
import com.welraria.suembroidery.helper.paging.IdPagingAdapterCallback
import com.welraria.suembroidery.helper.paging.IdPagingHelper
import com.welraria.suembroidery.helper.paging.IdPagingItemIdCallback
import com.welraria.suembroidery.listener.DaySignVisibleScrollListener
import com.welraria.suembroidery.manager.ConfigManager
import com.welraria.suembroidery.manager.PermissionManager
import com.welraria.suembroidery.observer.PagingObserver
import com.welraria.suembroidery.observer.handler.DaySignLoadingHandler
import com.welraria.suembroidery.request.impl.DaySignRequest
import com.welraria.suembroidery.response.DaySignListResponse
import com.welraria.suembroidery.response.model.DaySignItem
import com.welraria.suembroidery.widget.G
import com.welraria.suembroidery.widget.T
import com.welraria.suembroidery.widget.dialog.DaySignShareDialog
import com.welraria.suembroidery.widget.dialog.MainCategoryDialog
import com.welraria.suembroidery.widget.view.DaySignInfoBar
import com.welraria.suembroidery.widget.view.DaySignMediaView
import com.welraria.suembroidery.widget.view.SimpleBottomSheetLayout
import com.welraria.suembroidery.widget.view.SimpleRecyclerView
import com.welraria.suembroidery.widget.view.VerticalLoadingFooterView
import com.welraria.suembroidery.widget.view.layoutmanager.DaySignLayoutManager
import com.dyhdyh.manager.ActivityManager
import com.dyhdyh.rxumeng.social.RxUmengSocial
import com.dyhdyh.subscriber.handler.LoadingHandler
import com.dyhdyh.subscriber.rxjava2.RxJava2Observable
import com.gcssloop.widget.RCRelativeLayout
import com.gyf.barlibrary.ImmersionBar

import io.reactivex.functions.Function

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import jp.wasabeef.glide.transformations.BlurTransformation
import com.dyhdyh.support.fragmenthelper.FragmentHelper

@Route(path = "/main/home")
open class MainActivity : BaseCompatActivity(), DaySignInfoBar.OnClickCommentActionListener {

    /**
     * Index of the item flagged as today, taken from the list in the latest response; it starts at
     * 0 and is used by the today button to find its scroll target.
     */
    private var mTodayInnerPosition = 0
    private var mHeaderView: View? = null
    /**
     * Last wrap position passed to bindTargetSnapItem, kept so repeated scroll callbacks for the
     * same position do nothing; null means nothing is bound yet, which forces the next bind.
     */
    private var mCurrentBindPosition: Int? = null
    private var mSheetView: View? = null
    private var mMainCategoryDialog: MainCategoryDialog? = null
    /**
     * Created in initDaySignView and updated with each newly bound item, so sharing always acts on
     * the item shown in the info bar.
     */
    protected var mDaySignShareDialog: DaySignShareDialog? = null
    private var mCommentFragment: CommentPageFragment? = null

    /**
     * Stays null until the first refresh response arrives, and each refresh replaces it; load-more
     * responses append to it with non-null assertions, so they rely on a refresh having come
     * first.
     */
    protected var mAdapter: DaySignAdapter? = null

    override fun getActivityContainerViewId(): Int {
        return R.layout.base_activity_container
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    /**
     * Transparent status bar with dark icons, and content that is not inset, so the page draws
     * underneath the status bar.
     */
    override fun buildStatusBar(immersionBar: ImmersionBar) {
        immersionBar.statusBarColorInt(Color.TRANSPARENT)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init()
    }

    /**
     * On first run, shows a dialog that cannot be cancelled, and everything after it waits for
     * agreement; otherwise it goes straight to onAgreeAgreement. Agreeing records the choice, so
     * later launches skip the dialog.
     */
    private fun checkShowAgreementDialog() {
        if (ConfigManager.getInstance().isFirstAgreement) {
            val agreementTitle: String = resources.getString(R.string.label_login_agreement_2)
            val privacyTitle: String = resources.getString(R.string.label_login_agreement_3)
            val agreement: CharSequence = resources.getString(R.string.message_first_agreement)
            val agreementRegex: String = resources.getString(R.string.regx_first_agreement)
            val privacyRegex: String = resources.getString(R.string.regx_first_agreement2)
            // Each match of the agreement pattern in the message gets its own clickable span, so
            // the same phrase can appear several times and every copy opens the agreement page.
            val agreementPattern: Pattern = Pattern.compile(agreementRegex)
            val agreementMatcher: Matcher = agreementPattern.matcher(agreement)
            val spannableStringBuilder = SpannableStringBuilder(agreement)
            while (agreementMatcher.find()) {
                spannableStringBuilder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        RouteController.startBrowser("http://docs.example/policy/agreement.html", agreementTitle)
                    }
                }, agreementMatcher.start(), agreementMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The privacy pattern is run over the same source text, and its spans go into the same
            // builder as the agreement spans, so both kinds of links live in one message.
            val privacyPattern: Pattern = Pattern.compile(privacyRegex)
            val privacyMatcher: Matcher = privacyPattern.matcher(agreement)
            while (privacyMatcher.find()) {
                spannableStringBuilder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        RouteController.startBrowser("http://docs.example/policy/privacy_v2.html", privacyTitle)
                    }
                }, privacyMatcher.start(), privacyMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val alertDialog = AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.title_first_agreement)
                    .setNegativeButton(R.string.dialog_button_disagree, object : DialogInterface.OnClickListener {
                        // Declining closes every tracked activity and ends the process, so the app
                        // cannot be used without agreeing.
                        override fun onClick(di: DialogInterface?, i: Int) {
                            ActivityManager.getInstance().finishAllActivity()
                            System.exit(0)
                        }
                    })
                    .setPositiveButton(R.string.dialog_button_agree, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface?, i: Int) {
                            // The flag is saved before the rest of start-up runs, so later
                            // launches skip this dialog.
                            ConfigManager.getInstance().putFirstAgreement()
                            onAgreeAgreement()
                        }
                    })
                    .setMessage(spannableStringBuilder)
                    .create()
            alertDialog.show()
            // The message TextView only exists once show() has run, and it needs
            // LinkMovementMethod for taps to reach the ClickableSpans.
            val textView = alertDialog.findViewById<TextView>(android.R.id.message)
            textView?.movementMethod = LinkMovementMethod.getInstance()
        } else {
            onAgreeAgreement()
        }
    }

    override fun onAfterViews() {
        // Registration here is paired with unregister in onDestroy; the two @Subscribe handlers
        // refresh the avatar on login and logout.
        EventBus.getDefault().register(this)

        // The paging helper reads the adapter through a callback rather than holding it, because
        // each refresh replaces mAdapter; item ids come from DaySignItem.id.
        rv_home.setPagingHelper(IdPagingHelper<DaySignItem, DaySignAdapter.GeneralHolder>(
                object : IdPagingAdapterCallback<DaySignItem, DaySignAdapter.GeneralHolder> {
                    override fun getAdapter(): DaySignAdapter? {
                        return mAdapter
                    }
                },
                object : IdPagingItemIdCallback<DaySignItem> {
                    override fun getItemId(item: DaySignItem?): Long? {
                        return item?.id
                    }
                }
        ))
        val loadMoreView = VerticalLoadingFooterView(this)
        rv_home.setLoadMoreView(loadMoreView)

        // PagerSnapHelper settles the horizontal list on one full item at a time, and the scroll
        // listener reports that item for binding.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(rv_home.view)
        // A pull-to-refresh resets the page before requesting, while a load-more request keeps the
        // current paging state; both go through requestHomeDaySign.
        rv_home.setOnRefreshListener(object : SimpleRecyclerView.OnRefreshListener2 {
            override fun onRefresh(isRefresh: Boolean) {
                if (isRefresh) {
                    rv_home.resetPage()
                }
                requestHomeDaySign()
            }
        })
        // Each newly visible snapped position rebinds the info bar and starts that item's media;
        // duplicates are filtered in bindTargetSnapItem.
        rv_home.view.addOnScrollListener(object : DaySignVisibleScrollListener() {
            override fun onVisibleScrolled(position: Int) {
                bindTargetSnapItem(position)
            }
        })

        // Runs last, so the list, snapping and listeners are ready before onAgreeAgreement can
        // issue the first request.
        checkShowAgreementDialog()
    }

    /**
     * Runs once agreement is confirmed, either now or on an earlier launch: app initialisation, a
     * permission check, info bar wiring, then the first page request.
     */
    private fun onAgreeAgreement() {
        MainApplication.getApplication().lazyInit()
        PermissionManager.checkRequiredPermissions(this)

        initDaySignView()

        requestHomeDaySign()
    }

    /**
     * Builds the share dialog and connects the info bar's comment, category, today and share
     * actions to this activity.
     */
    protected fun initDaySignView() {
        mDaySignShareDialog = DaySignShareDialog(this)

        dsi_home.setOnClickCommentActionListener(this)
        dsi_home.setOnHomeOptionClickListener(View.OnClickListener {
            showMainCategoryDialog()
        })
        dsi_home.setOnHomeTodayClickListener(View.OnClickListener {
            onClickTodayAction()
        })
        dsi_home.setOnClickShareActionListener(View.OnClickListener {
            showDaySignShareDialog()
        })
        layout_bottom_sheet.setBottomSheetTransformer(object : SimpleBottomSheetLayout.BottomSheetTransformer {
            override fun transform(layout: SimpleBottomSheetLayout?, preOffset: Int, offset: Int, positionOffset: Float) {
                val sheetView = layout?.findViewById<View>(R.id.layout_comment_fragment)
                // Only runs while the offset is decreasing and the sheet container is an
                // RCRelativeLayout, so that the top corner radii follow the sheet's movement.
                if (preOffset > offset && sheetView is RCRelativeLayout) {
                    val height = offset - preOffset
                    val total = offset
                    val radius = (height / total) * resources.getDimensionPixelSize(R.dimen.radius_comment_container)
                    sheetView.setTopLeftRadius(radius)
                    sheetView.setTopRightRadius(radius)
                }
                // Toolbar and info bar cross-fade: at positionOffset 0.3 the toolbar has alpha 0.3
                // and is visible, the info bar has 0.7; at 0 or below the toolbar is GONE.
                layout_comment_toolbar.alpha = positionOffset
                layout_comment_toolbar.visibility = if (positionOffset <= 0) View.GONE else View.VISIBLE

                dsi_home.alpha = (1 - positionOffset)
                // Passes the info bar's new alpha to a hook that subclasses can override; it does
                // nothing here.
                onDaySignBarAlpha(dsi_home.alpha)
            }
        })
    }


    /**
     * Requests the page described by the list's paging map, records today's index on the IO
     * thread, then hands the result to PagingObserver on the main thread, which chooses between a
     * refresh and an append.
     */
    private fun requestHomeDaySign() {
        OkGoController.get(DaySignRequest::class.java)
                .requestHomeList(rv_home.pagingMap)
                //统计今天的位置
                .map(object : Function<DaySignListResponse, DaySignListResponse> {
                    // Walks the whole list and keeps the last index whose calendar is flagged
                    // today; if none is flagged, mTodayInnerPosition keeps its previous value.
                    override fun apply(t: DaySignListResponse): DaySignListResponse {
                        if (t.data != null) {
                            val list = t.data!!.list
                            var index = 0
                            list.forEach {
                                val calendar = it.calendar
                                if (calendar != null && calendar.isIs_today) {
                                    mTodayInnerPosition = index
                                }
                                index++
                            }
                        }
                        return t
                    }
                })
                .compose(RxJava2Observable.io2main())
                .subscribe(object : PagingObserver<DaySignListResponse, DaySignItem>(getContentView(), rv_home) {
                    // Appends to the current adapter and redraws everything; mAdapter must already
                    // exist from an earlier refresh.
                    override fun onAppendResponse(response: DaySignListResponse, list: List<DaySignItem>) {
                        mAdapter!!.data.addAll(list)
                        mAdapter!!.notifyDataSetChanged()
                    }

                    // A refresh replaces the adapter and sets a horizontal layout manager with
                    // reversed layout, so new items are laid out from the end.
                    override fun onRefreshResponse(response: DaySignListResponse, list: List<DaySignItem>) {
                        mAdapter = DaySignAdapter(list)
                        var addHeader = false
                        rv_home.setLayoutManager(DaySignLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, true))
                        // The header is inflated once and reused across refreshes; only on that
                        // first inflation is the list moved to wrap position 1, the first real
                        // item after the header.
                        if (mHeaderView == null) {
                            mHeaderView = LayoutInflater.from(this@MainActivity).inflate(R.layout.view_main_header, rv_home.view, false)
                            rv_home.view.addHeaderView(mHeaderView)
                            addHeader = true
                        }
                        rv_home.setAdapter(mAdapter)
                        if (addHeader) {
                            rv_home.view.scrollToPosition(1)
                        }
                        // Clearing the last bound position makes sure position 1 is bound again,
                        // even if it was the position bound before the refresh.
                        mCurrentBindPosition = null
                        bindTargetSnapItem(1)
                    }

                    override fun getLoadingHandler(): LoadingHandler<CharSequence> {
                        return DaySignLoadingHandler(mParent)
                    }

                    override fun onClickErrorLayout(errorLayout: View?) {
                        requestHomeDaySign()
                    }

                })
    }

    /**
     * Turns a wrap position, which counts the header, into an adapter index and binds that item.
     * It returns early on null, on a missing adapter, or on the position already bound, and
     * ignores indexes outside the adapter.
     */
    protected fun bindTargetSnapItem(wrapPosition: Int?) {
        if (wrapPosition == null || mAdapter == null || mCurrentBindPosition == wrapPosition) {
            return
        }
        mCurrentBindPosition = wrapPosition
        // The bound position is recorded before the range check, so an out-of-range position is
        // also not retried until another position is bound.
        val innerPosition = rv_home.view.getInnerPosition(wrapPosition)
        if (innerPosition >= 0 && innerPosition < mAdapter!!.itemCount) {
            val item = mAdapter!!.getItem(innerPosition)
            playPositionItem(wrapPosition)

            dsi_home.setDataModel(item)
            mDaySignShareDialog!!.setDaySignData(item)
        }
    }

    /**
     * The comment fragment is created and attached once, then reset with the new item id on later
     * opens. The sheet is shown in a post so that the toolbar title has been laid out before its
     * height is read.
     */
    override fun onClickCommentAction(itemModel: DaySignItem?) {
        if (mCommentFragment == null) {
            mCommentFragment = CommentPageFragment.newInstance(itemModel?.id)
            FragmentHelper(supportFragmentManager, R.id.fragment_container).changeFragment(mCommentFragment)
        } else {
            mCommentFragment!!.reset(itemModel?.id)
        }
        tv_comment_toolbar_title.post {
            val cover_url = itemModel?.file_info?.cover_url
            // The blurred cover of the item is used as the sheet background; a missing or failed
            // image leaves it transparent.
            G.load(cover_url, iv_daysign_blur, null, object : G.BuildOptionsCallback {
                override fun build(options: RequestOptions): RequestOptions {
                    return options.transform(BlurTransformation())
                            .placeholder(android.R.color.transparent)
                            .error(android.R.color.transparent)
                }
            })
            // Sheet height is the screen height minus the toolbar title height, e.g. 1920 − 150 =
            // 1770 pixels.
            val height = resources.displayMetrics.heightPixels - tv_comment_toolbar_title.layoutParams.height.toFloat()
            layout_bottom_sheet.showSheet(height.toInt())
        }
    }

    /**
     * Scrolls to the item recorded as today, then binds it at once instead of waiting for the
     * scroll listener.
     */
    private fun onClickTodayAction() {
        if (mAdapter != null && mTodayInnerPosition >= 0 && mTodayInnerPosition < mAdapter!!.itemCount) {
            val targetPosition = rv_home.view.getWrapPosition(mTodayInnerPosition)
            val layoutManager = rv_home.view.layoutManager as LinearLayoutManager
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            // If today is already the first visible item, nothing scrolls or binds.
            if (firstVisibleItem == targetPosition) {
                //目标已经在第一个了
                return
            }
            // A gap of 3 or fewer positions, or a negative gap, scrolls smoothly. For example,
            // with target 5 and first visible 20 the list jumps to 8 without animation and then
            // animates to 5.
            if (firstVisibleItem - targetPosition <= 3) {
                //目标在后面,直接滚动就好了
                rv_home.view.smoothScrollToPosition(targetPosition)
            } else {
                //目标在前面很远的距离,先不带动画滚动到目标前
                rv_home.view.scrollToPosition(targetPosition + 3)
                rv_home.view.smoothScrollToPosition(targetPosition)
            }
            //马上绑定item
            bindTargetSnapItem(targetPosition)
        }
    }

    /**
     * The share dialog is created lazily if initDaySignView has not run yet, then reused.
     */
    private fun showDaySignShareDialog() {
        if (mDaySignShareDialog == null) {
            mDaySignShareDialog = DaySignShareDialog(this)
        }
        mDaySignShareDialog!!.show()
    }

    /**
     * Created on first use and reused after that, so any state it holds survives between openings.
     */
    private fun showMainCategoryDialog() {
        if (mMainCategoryDialog == null) {
            mMainCategoryDialog = MainCategoryDialog(this)
        }
        mMainCategoryDialog!!.show()
    }

    /**
     * 播放当前位置的item
     */
    private fun playCurrentPositionItem() {
        // With the reversed horizontal layout and snapping, the last visible item is treated as
        // the current one when the screen resumes.
        val layoutManager = rv_home.view.layoutManager
        if (mAdapter != null && layoutManager != null && layoutManager is LinearLayoutManager) {
            val wrapPosition = layoutManager.findLastVisibleItemPosition()
            playPositionItem(wrapPosition)
        }
    }

    /**
     * 播放位置item
     *
     * @param wrapPosition 原始位置
     */
    protected fun playPositionItem(wrapPosition: Int) {
        // If the view holder is not laid out yet, the lookup is retried once after the next layout
        // pass, and only a holder found then gets its media loaded.
        val holder = rv_home.view.findViewHolderForLayoutPosition(wrapPosition)
        if (holder != null) {
            val itemView = holder.itemView
            val dayMedia = itemView.findViewById<DaySignMediaView>(R.id.media_item)
            dayMedia?.loadMedia()
        } else {
            //延时操作，等holder完成创建，给后续操作充足时间
            rv_home.view.post {
                val viewHolder = rv_home.view.findViewHolderForLayoutPosition(wrapPosition)
                if (viewHolder != null) {
                    val itemView = viewHolder.itemView
                    if (itemView != null) {
                        val view = itemView.findViewById<DaySignMediaView>(R.id.media_item)
                        if (view != null) {
                            view.loadMedia()
                        }
                    }
                }
            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means the first press always shows
     * it.
     */
    private var exitTime: Long = 0L
    /**
     * Back first closes an open comment sheet. Otherwise two presses within 1500 ms exit: a press
     * at 10000 ms shows the hint, and one at 11000 ms (a gap of 1000) finishes every activity.
     */
    override fun onBackPressed() {
        if (layout_bottom_sheet.isSheetShowing) {
            layout_bottom_sheet.dismissSheet()
        } else if (System.currentTimeMillis() - exitTime > 1500) {
            T.showToastSuccess(R.string.message_exit_title)
            exitTime = System.currentTimeMillis()
        } else {
            finish()
            ActivityManager.getInstance().finishAllActivity()
        }
    }


    override fun onResume() {
        super.onResume()

        RxUmengSocial.get().onResume(this)

        // Restarts media for the visible item, since onPause released all videos.
        playCurrentPositionItem()
    }

    override fun onPause() {
        super.onPause()
        // Every player is released when the activity pauses; any exception from this is ignored.
        try {
            Jzvd.releaseAllVideos()
        } catch (ex: Exception) {
            //ignore
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUmengSocial.get().onDestroy(this)
        // Matches the register call in onAfterViews, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results to the social SDK so that share callbacks are delivered.
        RxUmengSocial.get().onActivityResult(this, requestCode, resultCode, data)//分享回调
    }

    /**
     * Runs on the main thread because it updates the info bar's avatar view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        dsi_home.bindLoginAvatar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LogoutEvent) {
        dsi_home.bindLoginAvatar()
    }

    /**
     * Hook called on every bottom-sheet move with the info bar's current alpha; it does nothing in
     * this class and is meant to be overridden by subclasses.
     */
    protected open fun onDaySignBarAlpha(alpha: Float) {

    }
}
