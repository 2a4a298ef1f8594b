/*
 * Sends a contribution made of two text fields. onClickSubmit reads the content and contact fields
 * and refuses to send when either is blank. Otherwise it posts both under a dialog observer, and a
 * good response shows a success toast and closes the screen.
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

/**
 * Function:投稿
 */
@Route(path = "/main/contribute")
class ContributeActivity : BaseCompatActivity() {

    fun onClickSubmit(v: View) {
        val content = findViewById<EditText>(R.id.ed_feedback_content).text.toString()
        val contact = findViewById<EditText>(R.id.ed_feedback_contact).text.toString()
        // Only this check uses trimmed text: "  " counts as empty, but non-blank values are sent
        // untrimmed, spaces included.
        if (TextUtils.isEmpty(content.trim()) || TextUtils.isEmpty(contact.trim())) {
            T.showToastError(R.string.message_empty_feedback)
            return
        }
        OkGoController.get(OtherRequest::class.java)
                .requestContribute(content,contact)
                .subscribe(object : DialogObserver<ObjectResponse>(this) {
                    override fun onNextResponse(response: ObjectResponse) {
                        T.showToastSuccess(R.string.message_success_contribute)
                        finish()
                    }
                })
    }

    override fun onAfterViews() {
    }

    override fun getContentViewId() = R.layout.activity_contribute
}
