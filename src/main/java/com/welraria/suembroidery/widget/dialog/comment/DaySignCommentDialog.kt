/*
 * Sends a day-sign comment from a dialog. requestSendComment posts the text and its target ids
 * through DaySignRequest, hands the returned comment to the optional success consumer, and then
 * clears the input and closes the dialog.
 */
package com.welraria.suembroidery.widget.dialog.comment

import android.app.Activity
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.observer.DialogObserver
import com.welraria.suembroidery.request.impl.DaySignRequest
import com.welraria.suembroidery.response.CommentItemResponse
import com.welraria.suembroidery.response.model.CommentItem
import com.dyhdyh.subscriber.handler.LoadingHandler
import io.reactivex.functions.Consumer

class DaySignCommentDialog(context: Activity) : BaseCommentDialog(context) {
    override fun requestSendComment(requiredId: Long, toCommentId: Long?, text: String, successConsumer: Consumer<CommentItem>?) {
        OkGoController.get(DaySignRequest::class.java)
                .requestDaySignComment(requiredId, text, toCommentId)
                .subscribe(object : DialogObserver<CommentItemResponse>(rawContext) {
                    override fun onNextResponse(response: CommentItemResponse) {

                        // The consumer is optional; a null consumer skips the callback, but the
                        // dialog still resets and closes.
                        successConsumer?.accept(response.data)
                        reset()
                        cancel()
                    }

                    override fun cancelLoading(handler: LoadingHandler<CharSequence>?) {
                        super.cancelLoading(handler)
                        // Re-enables sending once loading is cancelled, which allows another
                        // attempt.
                        applySendEnable(true)
                    }
                })
    }
}
