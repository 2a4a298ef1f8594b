/*
 * Collects feedback text and contact details and submits them. Both fields must contain
 * non-whitespace text, or an error toast is shown and nothing is sent.
 */
package com.welraria.suembroidery.activities

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.observer.DialogObserver
import com.welraria.suembroidery.request.impl.OtherRequest
import com.welraria.suembroidery.response.ObjectResponse
import com.welraria.suembroidery.widget.T

@Route(path = "/main/feedback")
class FeedbackActivity : BaseCompatActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_feedback
    }

    override fun onAfterViews() {

    }

    /**
     * It is public and takes a View argument, so a layout onClick attribute can call it.
     */
    public fun onClickSubmit(v: View){
        val content=findViewById<EditText>(R.id.ed_feedback_content).text.toString()
        val contact=findViewById<EditText>(R.id.ed_feedback_contact).text.toString()
        // Trimmed only for the check: "  " counts as empty, but the untrimmed text is what gets
        // sent.
        if(TextUtils.isEmpty(content.trim()) || TextUtils.isEmpty(contact.trim())){
            T.showToastError(R.string.message_empty_feedback)
            return
        }
        OkGoController.get(OtherRequest::class.java)
                .requestFeedback(content, contact)
                .subscribe(object : DialogObserver<ObjectResponse>(this){
                    // Success shows a toast and closes the screen; failures are left to
                    // DialogObserver.
                    override fun onNextResponse(response: ObjectResponse) {
                        T.showToastSuccess(R.string.message_success_feedback)
                        finish()
                    }
                })
    }
}
