/*
 * A comment input dialog with an emoji panel. A caller stores the target ids and a success
 * callback through setRequestParams. When the input is valid and sending is enabled, the send
 * button passes those values and the typed text to requestSendComment, which is empty here and
 * open for subclasses to override. Sending then stays blocked until reset or applySendEnable
 * reopens it. Back presses go to the keyboard layout first.
 */
package com.welraria.suembroidery.widget.dialog.comment

import android.app.Activity
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import com.welraria.suembroidery.R
import com.welraria.suembroidery.response.model.CommentItem
import com.welraria.suembroidery.widget.dialog.BaseCompatDialog
import com.welraria.suembroidery.widget.view.emoji.EmojiInputLayout
import com.welraria.suembroidery.widget.view.emoji.EmoticonPanel
import com.dyhdyh.widget.panelkeyboard.KeyboardPanelLayout
import com.dyhdyh.widget.panelkeyboard.KeyboardRootLayout

import io.reactivex.functions.Consumer

open class BaseCommentDialog(context: Activity) : BaseCompatDialog(context, R.style.AppTheme_Dialog_Comment) {
    private var mRequiredId: Long = 0
    private var mToCommentId: Long? = null
    private var mCommentSuccessConsumer: Consumer<CommentItem>? = null
    /**
     * Guards against repeat sends: cleared on each accepted send and set again only by reset or
     * applySendEnable.
     */
    private var mSendEnable = true

    override fun getContentViewId(): Int {
        return R.layout.dialog_comment
    }

    override fun onAfterViews() {
        setSize(WindowManager.LayoutParams.MATCH_PARENT.toFloat(), WindowManager.LayoutParams.MATCH_PARENT.toFloat())

        findViewById<EmojiInputLayout>(R.id.layout_emoji_input).setOnSendClickListener(View.OnClickListener { onClickSend() })
        // Links the input to the window and to the panel, emoticon and keyboard root views found
        // in the layout.
        findViewById<EmojiInputLayout>(R.id.layout_emoji_input).registerPanelAction(
                getWindow(),
                findViewById<KeyboardPanelLayout>(R.id.panel_layout),
                findViewById<EmoticonPanel>(R.id.layout_emoji),
                findViewById<KeyboardRootLayout>(R.id.keyboard_layout))
    }

    /**
     * Passes a null reply id and name, so the input hint is left unchanged.
     */
    fun setRequestParams(requiredId: Long, successConsumer: Consumer<CommentItem>?) {
        setRequestParams(requiredId, null, null, successConsumer)
    }

    fun setRequestParams(requiredId: Long, toCommentId: Long?, toCommentName: String?, successConsumer: Consumer<CommentItem>?) {
        this.mRequiredId = requiredId
        this.mToCommentId = toCommentId
        this.mCommentSuccessConsumer = successConsumer
        // The hint is replaced only for a non-empty name, which is formatted into the
        // reply-nickname string.
        if (!TextUtils.isEmpty(toCommentName)) {
            findViewById<EmojiInputLayout>(R.id.layout_emoji_input).hint = String.format(context.resources.getString(R.string.format_hint_reply_nickname), toCommentName)
        }
    }

    protected open fun requestSendComment(requiredId: Long, toCommentId: Long?, text: String, successConsumer: Consumer<CommentItem>?) {

    }

    private fun onClickSend() {
        if (findViewById<EmojiInputLayout>(R.id.layout_emoji_input).verifyValid() && mSendEnable) {
            // Cleared before the request, so further taps are ignored until reset or
            // applySendEnable(true).
            mSendEnable = false
            requestSendComment(mRequiredId,
                    mToCommentId,
                    findViewById<EmojiInputLayout>(R.id.layout_emoji_input).text.toString(),
                    mCommentSuccessConsumer)
        }
    }

    fun reset() {
        mSendEnable = true
        findViewById<EmojiInputLayout>(R.id.layout_emoji_input).text = ""
    }

    fun applySendEnable(enable: Boolean) {
        mSendEnable = enable
    }

    override fun onBackPressed() {
        // A synthetic back key-down goes to the keyboard root layout first; if it reports the key
        // handled, the dialog is not dismissed.
        if(findViewById<KeyboardRootLayout>(R.id.keyboard_layout).dispatchKeyEventInFullScreen(KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK))) {
            return
        }
        super.onBackPressed()
    }
}
