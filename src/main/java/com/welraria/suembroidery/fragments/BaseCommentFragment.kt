/*
 * Base fragment for comment screens that reads a required id from its arguments and lazily builds
 * one comment dialog and one option dialog through subclass factories. Each dialog is created on
 * first use and reused, and it is rebound with the current id or item before every show. Results
 * from the dialogs are forwarded to the abstract onCommentSuccess and onCommentDeleteSuccess
 * hooks. Adapter reply clicks open the reply route only when a user is logged in.
 */
package com.welraria.suembroidery.fragments

import android.os.Bundle

import com.welraria.suembroidery.adapter.CommentAdapter
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.manager.AccountManager
import com.welraria.suembroidery.response.model.CommentItem
import com.welraria.suembroidery.widget.dialog.comment.BaseCommentDialog
import com.welraria.suembroidery.widget.dialog.comment.BaseCommentOptionDialog

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

abstract class BaseCommentFragment : BaseCompatFragment(),CommentAdapter.OnClickReplyActionListener,CommentAdapter.OnClickOptionActionListener,BaseCommentOptionDialog.OnClickReplyActionListener{

    /**
     * Stays 0 until onInitArguments runs, and Bundle.getLong also yields 0 when "required_id" is
     * absent.
     */
    protected var mRequiredId = 0L
    private var mCommentDialog : BaseCommentDialog? = null
    private var mCommentOptionDialog : BaseCommentOptionDialog? = null
    override fun onInitArguments(arg: Bundle) {
        mRequiredId = arg.getLong("required_id")
    }

    protected open fun requestCommentList(){}

    override fun onClickReplyAction(item: CommentItem) {
        // When no one is logged in, the click does nothing.
        if (AccountManager.getInstance().hasLogin()) {
            RouteController.startReplyComment(item)
        }
    }

    override fun onClickOptionAction(item: CommentItem) {
        this.showCommentOptionDialog(item)
    }

    protected abstract fun createCommentDialog() : BaseCommentDialog?
    protected abstract fun createCommentOptionDialog() : BaseCommentOptionDialog?
    protected abstract fun onCommentSuccess(item : CommentItem)
    protected abstract fun onCommentDeleteSuccess(item : CommentItem)


    /**
     * 显示评论对话框
     */
    protected open fun showCommentDialog(){
        // Subclasses must return a non-null dialog, because the lines below dereference it with
        // !!.
        if(mCommentDialog==null){
            this.mCommentDialog = createCommentDialog()
        }
        // Params are set on every show, so a reused dialog always posts with the current
        // mRequiredId.
        mCommentDialog!!.setRequestParams(mRequiredId,Consumer {
            onCommentSuccess(it)
        })
        mCommentDialog!!.show()
    }
    protected open fun showCommentOptionDialog(item : CommentItem){
        if(mCommentOptionDialog==null){
            this.mCommentOptionDialog = createCommentOptionDialog()
        }
        // The shared dialog is rebound to each clicked item, and the delete callback captures that
        // item, not the first one.
        this.mCommentOptionDialog!!.setCommentItem(item,this ,Action {
            onCommentDeleteSuccess(item)
        })
        this.mCommentOptionDialog!!.show()
    }
}
