/*
 * Carries out the three network actions of a day-sign comment's option menu: blocking a user,
 * reporting a comment and deleting a comment. Each one builds a request through OkGoController and
 * subscribes a DialogObserver bound to rawContext. On a successful response it posts an event,
 * shows a toast or runs the delete callback.
 */
package com.welraria.suembroidery.widget.dialog.comment

import android.content.Context
import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.event.ShieldUserEvent
import com.welraria.suembroidery.observer.DialogObserver
import com.welraria.suembroidery.request.impl.DaySignRequest
import com.welraria.suembroidery.request.impl.UserRequest
import com.welraria.suembroidery.response.ObjectResponse
import com.welraria.suembroidery.widget.T
import org.greenrobot.eventbus.EventBus

class DaySignCommentOptionDialog(context: Context) : BaseCommentOptionDialog(context) {
    override fun requestShieldUser(userId: Long?) {
        OkGoController.get(UserRequest::class.java)
                .requestShieldUser(userId)
                .subscribe(object : DialogObserver<ObjectResponse>(rawContext, R.string.message_loading_shield_user, R.string.message_error_shield_user) {
                    override fun onNextResponse(response: ObjectResponse) {
                        // A null userId is posted as 0L.
                        EventBus.getDefault().post(ShieldUserEvent(userId ?: 0L))
                    }
                })
    }

    override fun requestReportComment(commentId: Long) {
        OkGoController.get(DaySignRequest::class.java)
                .requestReportCommentByDaySign(commentId)
                .subscribe(object : DialogObserver<ObjectResponse>(rawContext) {
                    override fun onNextResponse(response: ObjectResponse) {
                        T.showToastSuccess(R.string.message_success_report)
                    }
                })
    }

    override fun requestDeleteComment(commentId: Long) {

        OkGoController.get(DaySignRequest::class.java)
                .requestDeleteCommentByDaySign(commentId)
                .subscribe(object : DialogObserver<ObjectResponse>(rawContext, R.string.message_loading_delete, R.string.message_error_delete) {
                    override fun onNextResponse(response: ObjectResponse) {
                        // Runs only if a delete callback has been assigned; otherwise a successful
                        // delete has no visible effect here.
                        mDeleteSuccessAction?.run()
                    }
                })
    }
}
