/*
 * A bottom-anchored option list for one comment, rebuilt on each setCommentItem call. Report is
 * always added. Delete is added if the comment's owner id equals the logged-in user id, and Block
 * user is added otherwise. Report and Block user act only when logged in, and every acting option
 * cancels the dialog before calling the matching abstract request method a subclass implements.
 */
package com.welraria.suembroidery.widget.dialog.comment

import android.content.Context
import android.content.DialogInterface

import com.welraria.suembroidery.R
import com.welraria.suembroidery.manager.AccountManager
import com.welraria.suembroidery.response.model.CommentItem
import com.welraria.suembroidery.utils.ClipboardUtils
import com.welraria.suembroidery.widget.T
import com.welraria.suembroidery.widget.dialog.ListOptionDialog

import io.reactivex.functions.Action

abstract class BaseCommentOptionDialog(context: Context) : ListOptionDialog(context) {
    /**
     * Set only by setCommentItem, so calling copyCommentContent before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCommentItem: CommentItem
    protected var mOnClickReplyActionListener: OnClickReplyActionListener? = null
    protected var mDeleteSuccessAction: Action? = null

    override fun applyDialogAttributes() {
        super.applyDialogAttributes()
        setGravityBottomAnim()
    }

    fun setCommentItem(commentItem: CommentItem, replyActionListener: OnClickReplyActionListener, deleteSuccessAction: Action?) {
        this.mCommentItem = commentItem
        this.mOnClickReplyActionListener = replyActionListener
        this.mDeleteSuccessAction = deleteSuccessAction
        // Clearing first keeps repeated calls from stacking duplicate options.
        clearItems()
        addItem(R.string.label_report, DialogInterface.OnClickListener { dialog, which ->
            if (AccountManager.getInstance().hasLogin()) {
                cancel()
                requestReportComment(mCommentItem.id)
            }
        })

        // A null owner skips this block and falls through to Block user.
        mCommentItem.owner?.run {
            if (id == AccountManager.getInstance().userId) {
                addItem(createId(), R.string.label_delete, R.color.colorDelete, DialogInterface.OnClickListener { dialog, which ->
                    cancel()
                    requestDeleteComment(mCommentItem.id)
                })
                // Returns from setCommentItem itself, so the user's own comment gets Report and
                // Delete but no Block user.
                return
            }
        }
        addItem(R.string.label_block_user, DialogInterface.OnClickListener { dialog, which ->
            if (AccountManager.getInstance().hasLogin()) {
                cancel()
                requestShieldUser(mCommentItem.owner?.id)
            }
        })
    }

    protected fun copyCommentContent() {
        ClipboardUtils.copyText(mCommentItem.content)
        T.showToastSuccess(R.string.message_success_copy)
        cancel()
    }

    protected abstract fun requestDeleteComment(commentId: Long)

    protected abstract fun requestReportComment(commentId: Long)

    protected abstract fun requestShieldUser(userId: Long?)

    interface OnClickReplyActionListener {
        fun onClickReplyAction(item: CommentItem)
    }
}
