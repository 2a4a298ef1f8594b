/*
 * Shows the comment being replied to and lets the user write a reply, with an emoticon panel
 * beside the soft keyboard, sent from the toolbar's right-hand text button. The target comment
 * arrives as JSON in the "to_comment" extra and is parsed in onInitIntent, which must run before
 * onAfterViews reads it to fill the header and hint. Sending disables the toolbar button and posts
 * the reply under the target's daysign_id, with the target's id as the comment it answers. On
 * success it broadcasts a ReplyCommentEvent with the new comment and finishes; the observer's
 * cancelLoading override re-enables the button.
 */
package com.welraria.suembroidery.activities

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.event.ReplyCommentEvent
import com.welraria.suembroidery.manager.StatisticsManager
import com.welraria.suembroidery.observer.DialogObserver
import com.welraria.suembroidery.request.impl.DaySignRequest
import com.welraria.suembroidery.response.CommentItemResponse
import com.welraria.suembroidery.response.model.CommentItem
import com.welraria.suembroidery.utils.GsonUtils
import com.welraria.suembroidery.widget.G
import com.welraria.suembroidery.widget.view.AvatarLayout
import com.welraria.suembroidery.widget.view.emoji.EmoticonPanel
import com.welraria.suembroidery.widget.view.emoji.EmoticonReplyEditLayout
import com.welraria.suembroidery.widget.view.emoji.EmoticonTextView
import com.dyhdyh.subscriber.handler.LoadingHandler
import com.dyhdyh.widget.panelkeyboard.KeyboardPanelLayout
import com.dyhdyh.widget.panelkeyboard.KeyboardRootLayout

import org.greenrobot.eventbus.EventBus

@Route(path = "/main/reply_comment")
class ReplyCommentActivity : BaseCompatActivity() {

    /**
     * Comment being replied to; as a lateinit it can only be read after onInitIntent has parsed
     * the extra.
     */
    private lateinit var mToCommentItem: CommentItem

    override fun onInitIntent(intent: Intent) {
        // Gson turns the JSON text of the "to_comment" extra into a CommentItem.
        mToCommentItem = GsonUtils.fromJson(intent.getStringExtra("to_comment"), CommentItem::class.java)
    }

    override fun onAfterViews() {
        //统计点
        StatisticsManager.clickComment()
        // Turns the toolbar's right view into the send button, whose taps arrive in
        // onClickRightView.
        setToolbarRightText(R.string.label_send)
        // The hint is the reply format string filled with the owner's nickname; owner is nullable,
        // so a missing owner passes null into the format.
        findViewById<EmoticonReplyEditLayout>(R.id.edit_layout).setHint(String.format(resources.getString(R.string.format_hint_reply_nickname), mToCommentItem.owner?.nickname))

        // Tapping the avatar opens the owner's user page; the id is null when owner is absent.
        findViewById<AvatarLayout>(R.id.avatar_reply_item).setClickUserPage(mToCommentItem.owner?.id)
        G.load(mToCommentItem.owner?.avatar_url, findViewById<AvatarLayout>(R.id.avatar_reply_item).view)
        findViewById<TextView>(R.id.tv_reply_nickname).text = mToCommentItem.owner?.nickname
        findViewById<EmoticonTextView>(R.id.tv_reply_content).text = mToCommentItem.content

        // Hands the window and the three panel and keyboard layouts to the edit box so it can
        // switch between the emoticon panel and the soft keyboard.
        findViewById<EmoticonReplyEditLayout>(R.id.edit_layout)
                .registerPanelAction(window
                        , findViewById<KeyboardPanelLayout>(R.id.panel_layout)
                        , findViewById<EmoticonPanel>(R.id.layout_emoji)
                        , findViewById<KeyboardRootLayout>(R.id.keyboard_layout))
    }

    override fun onClickRightView() {
        // Nothing is sent unless verifyValid accepts the current input.
        if (findViewById<EmoticonReplyEditLayout>(R.id.edit_layout).verifyValid()) {
            requestSendReply(mToCommentItem.daysign_id, mToCommentItem.id, findViewById<EmoticonReplyEditLayout>(R.id.edit_layout).text.toString())
        }
    }

    override fun getActivityContainerViewId(): Int {
        return R.layout.activity_container_white_toolbar_text
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_reply_comment
    }

    /*******************************************************************************************/

    private fun requestSendReply(requiredId: Long, toCommentId: Long?, text: String) {
        // Disabled before the request so further taps cannot send the same reply again while it is
        // in flight.
        getToolbarRightView()?.isEnabled = false
        // requestDaySignComment takes the day-sign id, then the text, then the replied-to comment
        // id, an order different from requestSendReply's parameters.
        OkGoController.get(DaySignRequest::class.java)
                .requestDaySignComment(requiredId, text, toCommentId)
                .subscribe(object : DialogObserver<CommentItemResponse>(this@ReplyCommentActivity) {
                    override fun onNextResponse(response: CommentItemResponse) {
                        reset()
                        // Other screens subscribed to ReplyCommentEvent receive the created
                        // comment before this screen closes.
                        EventBus.getDefault().post(ReplyCommentEvent(response.data))
                        finish()
                    }

                    override fun cancelLoading(handler: LoadingHandler<CharSequence>?) {
                        super.cancelLoading(handler)
                        // Whenever the observer ends its loading state the button becomes tappable
                        // again, so a failed send can be retried.
                        getToolbarRightView()?.isEnabled = true
                    }
                })
    }

    private fun reset() {
        getToolbarRightView()?.isEnabled = true
    }

}
