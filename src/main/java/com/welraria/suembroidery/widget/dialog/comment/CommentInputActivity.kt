/*
 * Shows a full-window comment composer over a translucent black background and sends the typed
 * text as a day-sign comment. Target ids and a draft placeholder arrive through the intent in
 * onInitIntent, or through setRequestParams, and onAfterViews fills the emoji input and wires its
 * send button to onClickSend. mSendEnable blocks a second submission while a request is in flight:
 * it is cleared before sending and set back by reset or by the observer's cancelLoading. Each
 * finish posts the current input text as a CommentPlaceholderEvent, and a successful send also
 * posts a CommentEvent with the returned comment.
 */
package com.welraria.suembroidery.widget.dialog.comment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.welraria.suembroidery.R
import com.welraria.suembroidery.activities.BaseCompatActivity
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.event.CommentEvent
import com.welraria.suembroidery.event.CommentPlaceholderEvent
import com.welraria.suembroidery.manager.StatisticsManager
import com.welraria.suembroidery.observer.DialogObserver
import com.welraria.suembroidery.request.impl.DaySignRequest
import com.welraria.suembroidery.response.CommentItemResponse
import com.welraria.suembroidery.response.model.CommentItem
import com.welraria.suembroidery.widget.view.emoji.EmojiInputLayout
import com.dyhdyh.subscriber.handler.LoadingHandler
import com.gyf.barlibrary.ImmersionBar
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

@Route(path = "/main/comment_input")
class CommentInputActivity : BaseCompatActivity() {

    private var mCommentSuccessConsumer: Consumer<CommentItem>? = null
    private var mSendEnable = true
    private var mRequiredId: Long = 0
    /**
     * Null when set through the one-id setRequestParams overload; when read from the intent, a
     * missing extra gives 0L instead.
     */
    private var mToCommentId: Long? = null
    private var mPlaceholder: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        //disable enter animation
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
    }

    override fun buildStatusBar(immersionBar: ImmersionBar) {
        immersionBar.statusBarColor(R.color.colorTransparentBlack40).init()
    }

    override fun onInitIntent(intent: Intent?) {
        // Asserts a non-null intent; missing extras fall back to 0L, and a missing placeholder
        // gives null.
        mRequiredId = intent!!.getLongExtra("required_id", 0L)
        mToCommentId = intent.getLongExtra("to_comment_id", 0L)
        mPlaceholder = intent.getStringExtra("placeholder")
    }

    override fun onAfterViews() {
        StatisticsManager.clickComment()

        contentView.setBackgroundResource(R.color.colorTransparentBlack40)
        findViewById<EmojiInputLayout>(R.id.layout_emoji_input).setText(mPlaceholder)
        findViewById<EmojiInputLayout>(R.id.layout_emoji_input).setOnSendClickListener {
            onClickSend()
        }
        findViewById<EmojiInputLayout>(R.id.layout_emoji_input).registerPanelAction(window,
                findViewById(R.id.panel_layout),
                findViewById(R.id.layout_emoji),
                findViewById(R.id.keyboard_layout))


    }

    fun setRequestParams(requiredId: Long, successConsumer: Consumer<CommentItem>?) {
        setRequestParams(requiredId, null, null, successConsumer)
    }

    /**
     * Overrides the intent values. A non-empty toCommentName is substituted into
     * format_hint_reply_nickname and shown as the hint; a null or empty name keeps the current
     * hint.
     */
    fun setRequestParams(requiredId: Long, toCommentId: Long?, toCommentName: String?, successConsumer: Consumer<CommentItem>?) {
        mRequiredId = requiredId
        mToCommentId = toCommentId
        mCommentSuccessConsumer = successConsumer

        if (!TextUtils.isEmpty(toCommentName)) {
            findViewById<EmojiInputLayout>(R.id.layout_emoji_input).setHint(String.format(resources.getString(R.string.format_hint_reply_nickname), toCommentName))
        }
    }

    private fun onClickSend() {
        if (findViewById<EmojiInputLayout>(R.id.layout_emoji_input).verifyValid()) {
            // Cleared here so a second tap before the response arrives does nothing.
            if (mSendEnable) {
                mSendEnable = false
                requestSendComment(mRequiredId, mToCommentId, findViewById<EmojiInputLayout>(R.id.layout_emoji_input).getText().toString())
            }
        }
    }

    fun reset() {
        mSendEnable = true
        findViewById<EmojiInputLayout>(R.id.layout_emoji_input).setText("")
    }

    fun applySendEnable(enable: Boolean) {
        mSendEnable = enable
    }


    private fun requestSendComment(requiredId: Long, toCommentId: Long?, text: String?) {
        OkGoController.get(DaySignRequest::class.java)
                .requestDaySignComment(requiredId, text, toCommentId)
                .subscribe(object : DialogObserver<CommentItemResponse>(this) {
                    override fun onNextResponse(response: CommentItemResponse) {
                        EventBus.getDefault().post(CommentEvent(response.data))
                        // reset runs before finish, so the text is already empty when finish posts
                        // the placeholder event and no draft survives a successful send.
                        reset()
                        finish()
                    }

                    override fun cancelLoading(handler: LoadingHandler<CharSequence>?) {
                        super.cancelLoading(handler)
                        // Restores mSendEnable so the user can tap send again after the loading
                        // state ends.
                        applySendEnable(true)
                    }
                })
    }

    override fun finish() {
        // Posted before the activity closes; after a successful send the text is empty, otherwise
        // it carries the unsent draft.
        EventBus.getDefault().post(CommentPlaceholderEvent(findViewById<EmojiInputLayout>(R.id.layout_emoji_input).getText().toString()))
        super.finish()
        overridePendingTransition(0, 0)
    }


    override fun getContentViewId(): Int {
        return R.layout.dialog_comment
    }

    override fun getActivityContainerViewId(): Int {
        return R.layout.base_activity_container
    }

}
