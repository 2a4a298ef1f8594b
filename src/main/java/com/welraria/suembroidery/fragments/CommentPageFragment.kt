/*
 * Shows a paged list of comments for the item identified by mRequiredId and keeps that list in
 * step with comment events posted on EventBus. requestCommentList sends the request with
 * rv_comment's paging map. The PagingObserver hands the first page to onRefreshResponse, which
 * builds a new adapter, and hands later pages to onAppendResponse, which appends them to that
 * adapter. The subscriber methods act on the adapter only while the fragment is registered, which
 * lasts from onAfterViews until onDestroy. reset switches to another id and starts paging again
 * from the first page.
 */
package com.welraria.suembroidery.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.welraria.suembroidery.R
import com.welraria.suembroidery.adapter.DaySignCommentAdapter
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.event.CommentEvent
import com.welraria.suembroidery.event.CommentPlaceholderEvent
import com.welraria.suembroidery.event.ReplyCommentEvent
import com.welraria.suembroidery.event.ShieldUserEvent
import com.welraria.suembroidery.helper.AdapterHelper
import com.welraria.suembroidery.helper.paging.IdPagingAdapterCallback
import com.welraria.suembroidery.helper.paging.IdPagingHelper
import com.welraria.suembroidery.helper.paging.IdPagingItemIdCallback
import com.welraria.suembroidery.manager.AccountManager
import com.welraria.suembroidery.observer.PagingObserver
import com.welraria.suembroidery.request.impl.DaySignRequest
import com.welraria.suembroidery.response.CommentPageResponse
import com.welraria.suembroidery.response.model.CommentItem
import com.welraria.suembroidery.widget.dialog.comment.BaseCommentDialog
import com.welraria.suembroidery.widget.dialog.comment.BaseCommentOptionDialog
import com.welraria.suembroidery.widget.dialog.comment.DaySignCommentDialog
import com.welraria.suembroidery.widget.dialog.comment.DaySignCommentOptionDialog
import com.welraria.suembroidery.widget.view.SimpleRecyclerView
import com.dyhdyh.adapters.BaseRecyclerAdapter
import com.dyhdyh.adapters.holder.BaseViewHolder
import com.dyhdyh.subscriber.handler.ErrorHandler
import com.dyhdyh.subscriber.handler.LoadingHandler

import io.reactivex.functions.Function

import kotlinx.android.synthetic.main.fragment_comment_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommentPageFragment: BaseCommentFragment() {

    companion object {
        /**
         * A null id is stored as 0 under the "required_id" key.
         */
        fun newInstance(requiredId: Long?): CommentPageFragment {
            val args = Bundle().apply {
                putLong("required_id", requiredId ?: 0)
            }
            val fragment = CommentPageFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Stays null until the first page arrives and is replaced by a new adapter on every refresh,
     * so the calls below that use ?. do nothing before then.
     */
    internal var mCommentAdapter: DaySignCommentAdapter? = null

    /**
     * Holds the text from the latest CommentPlaceholderEvent and is passed to the comment input;
     * it is null until such an event arrives.
     */
    private var mPlaceholder: String? = null

    override fun getContentViewId(): Int {
        return R.layout.fragment_comment_page
    }

    override fun buildContentView(contentView: View?) {
        super.buildContentView(contentView)
        // A tap does nothing when the user is not logged in.
        placeholder.setOnClickListener {
            if (AccountManager.getInstance().hasLogin()) {
                showCommentDialog()
            }
        }

        // The helper reads the adapter through this callback at call time, so it always sees the
        // adapter installed by the latest refresh; each item is identified by its comment id, and
        // a null item gives a null id.
        rv_comment.setPagingHelper(IdPagingHelper(object : IdPagingAdapterCallback<CommentItem, BaseViewHolder> {
            override fun getAdapter(): BaseRecyclerAdapter<CommentItem, BaseViewHolder>? {
                return mCommentAdapter
            }
        }, object : IdPagingItemIdCallback<CommentItem> {
            override fun getItemId(item: CommentItem?): Long? {
                return item?.id
            }
        }))

        // With reset true the paging state is cleared before the request; with false the request
        // uses the current paging map.
        rv_comment.setOnRefreshListener { reset ->
            if (reset) {
                rv_comment.resetPage()
            }
            requestCommentList()
        }

        iv_error_close.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onAfterViews() {
        EventBus.getDefault().register(this)
        requestCommentList()
    }

    override fun requestCommentList() {
        OkGoController.get(DaySignRequest::class.java)
                .requestDaySignCommentPage(mRequiredId, rv_comment.pagingMap)
                .subscribe(object : PagingObserver<CommentPageResponse, CommentItem>(layout_loading_container, rv_comment) {

                    // Each refresh builds a fresh adapter from the hot comments and the first page
                    // of latest comments, and this fragment handles taps on reply and on options.
                    // The layout manager and adapter are attached only here, once data exists.
                    override fun onRefreshResponse(response: CommentPageResponse, list: MutableList<CommentItem>) {
                        mCommentAdapter = DaySignCommentAdapter(response.data.hot, list).apply {
                            setOnClickReplyActionListener(this@CommentPageFragment)
                            setOnClickOptionActionListener(this@CommentPageFragment)
                            setOnClickCloseActionListener(object : DaySignCommentAdapter.OnClickCloseActionListener {
                                override fun onClickCloseAction() {
                                    onBackPressed()
                                }
                            })
                        }
                        registerEmptyDataObserver(mCommentAdapter!!)
                        rv_comment.layoutManager = LinearLayoutManager(this@CommentPageFragment.activity)
                        rv_comment.adapter = mCommentAdapter!!
                    }

                    override fun getPagingListData(response: CommentPageResponse): MutableList<CommentItem> {
                        // A response without data or latest gives an empty page instead of
                        // failing.
                        return response.data?.latest?.list ?: mutableListOf()
                    }

                    override fun isLast(response: CommentPageResponse?): Boolean {
                        // A missing flag counts as not last, so paging stays enabled.
                        return response?.data?.latest?.isIs_last ?: false
                    }

                    override fun onAppendResponse(response: CommentPageResponse, list: MutableList<CommentItem>) {
                        // Later pages are appended to the existing adapter; this does nothing if
                        // no refresh has built one yet.
                        mCommentAdapter?.addItemAll(list)
                    }

                    override fun onClickErrorLayout(errorLayout: View?) {
                        requestCommentList()
                    }

                    /**
                     * 显示加载中...
                     */
                    override fun showLoading(params: CharSequence?, handler: LoadingHandler<CharSequence>?) {
                        // The mask is shown before the base class shows loading, error or empty
                        // content, and it is hidden only after the base class has cancelled them.
                        layout_mask_container.visibility = View.VISIBLE
                        super.showLoading(params, handler)
                    }

                    /**
                     * 取消加载中...
                     */
                    override fun cancelLoading(handler: LoadingHandler<CharSequence>?) {
                        super.cancelLoading(handler)
                        layout_mask_container.visibility = View.GONE
                    }

                    /**
                     * 加载失败
                     */
                    override fun showError(errorParams: CharSequence?, e: Throwable?, handler: ErrorHandler<CharSequence>?) {
                        layout_mask_container.visibility = View.VISIBLE
                        super.showError(errorParams, e, handler)
                    }

                    override fun onEmptyPaging() {
                        layout_mask_container.visibility = View.VISIBLE
                        super.onEmptyPaging()
                    }

                    override fun onCancelEmptyPaging() {
                        super.onCancelEmptyPaging()
                        layout_mask_container.visibility = View.GONE
                    }

                })
    }

    override fun onCommentSuccess(item: CommentItem) {
        mCommentAdapter?.run {
            // only follow the new comment when the list was already scrolled to the top
            val isTopPosition = (rv_comment.view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0
            // The top check runs before addItem, so it reflects the list the user was looking at.
            // For example, if the first visible position was 0 the view scrolls to 0 after the
            // insert; if it was 5 the view stays where it is.
            addItem(item)
            if (isTopPosition) {
                rv_comment.view.scrollToPosition(0)
            }
        }
    }

    override fun createCommentDialog(): BaseCommentDialog? {
        // activity!! throws if the fragment is not attached when a dialog is requested.
        return DaySignCommentDialog(this.activity!!)
    }

    override fun createCommentOptionDialog(): BaseCommentOptionDialog? {
        return DaySignCommentOptionDialog(this.activity!!)
    }

    override fun onCommentDeleteSuccess(item: CommentItem) {
        // Removes every item whose id equals the id of the deleted comment.
        AdapterHelper.asyncAdapterRemove(mCommentAdapter, Function<CommentItem, Boolean> {
            item.id == it.id
        })
    }

    /**
     * Null ids and the id already shown are ignored, so repeated calls do not fetch again. For
     * example, with id 7 current, reset(7) does nothing, while reset(8) stores 8, turns initial
     * loading back on, clears the paging state and requests the first page for 8.
     */
    fun reset(daySignId: Long?) {
        if (daySignId != null) {
            if (this.mRequiredId != daySignId) {
                this.mRequiredId = daySignId
                rv_comment.useInitLoading = true
                rv_comment.resetPage()
                requestCommentList()
            }
        }
    }

    override fun showCommentDialog() {
        // Comment input is opened through RouteController with the current id and placeholder, not
        // through the dialog from createCommentDialog.
        RouteController.startCommentInput(mRequiredId, mPlaceholder)
    }

    private fun onBackPressed() {
        activity?.onBackPressed()
    }


    override fun onDestroy() {
        super.onDestroy()
        // This unregister pairs with the register in onAfterViews; in between, every subscriber
        // below runs on the main thread.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CommentEvent) {
        // New comments and replies both go through onCommentSuccess, so both get the same
        // top-of-list check.
        onCommentSuccess(event.commentItem)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CommentPlaceholderEvent) {
        // Only stores the text; it is used the next time showCommentDialog runs.
        this.mPlaceholder = event.placeholder
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReplyCommentEvent) {
        onCommentSuccess(event.comment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShieldUserEvent) {
        // Removes every comment whose owner id matches the blocked user; comments with no owner
        // are kept.
        AdapterHelper.asyncAdapterRemove(mCommentAdapter, Function<CommentItem, Boolean> {
            it.owner?.id == event.userId
        })
    }

}
