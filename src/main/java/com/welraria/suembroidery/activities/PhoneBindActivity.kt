/*
 * Lets the user bind a phone number to their account in two steps: request a verification code,
 * then submit the phone number with that code. Sending the code checks the phone field, calls
 * UserRequest, and on success starts a 60-second countdown that locks the send label. Binding
 * checks both fields, calls UserRequest, and on success writes the number into the cached user
 * info. It then posts PhoneBindEvent and closes the screen. mTimer is created in onAfterViews and
 * must exist before either request succeeds; onDestroy resets it.
 */
package com.welraria.suembroidery.activities

import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.event.PhoneBindEvent
import com.welraria.suembroidery.manager.AccountManager
import com.welraria.suembroidery.observer.DialogObserver
import com.welraria.suembroidery.request.impl.UserRequest
import com.welraria.suembroidery.response.ObjectResponse
import com.welraria.suembroidery.widget.T
import com.welraria.suembroidery.widget.view.LoginEditLayout
import com.dyhdyh.support.countdowntimer.CountDownTimerSupport
import com.dyhdyh.support.countdowntimer.OnCountDownTimerListener
import kotlinx.android.synthetic.main.activity_phone_bind.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/main/phone_bind")
class PhoneBindActivity : BaseCompatActivity() {

    /**
     * Created in onAfterViews and used with non-null assertions in the listener and in
     * requestSendCode, so it must not be used before setup.
     */
    private var mTimer: CountDownTimerSupport? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_phone_bind
    }

    override fun onInitIntent(intent: Intent) {

    }

    override fun onAfterViews() {

        // 60000 ms in total with one tick every 1000 ms. Each tick shows whole seconds left by
        // integer division, so 45500 ms left shows 45.
        mTimer = CountDownTimerSupport(60000, 1000)
        mTimer!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                ed_phone_number.setCodeLabelEnabled(false)
                ed_phone_number.setCodeLabelText(String.format(resources.getString(R.string.format_label_countdown), millisUntilFinished / 1000))
            }

            override fun onFinish() {
                // Resets the countdown and re-enables the label so another code can be requested.
                mTimer!!.reset()
                ed_phone_number.setCodeLabelEnabled(true)
                ed_phone_number.setCodeLabelText(R.string.label_send_code)
            }
        })

        ed_phone_number.setSendCodeClickListener(View.OnClickListener { v -> onClickSendCode(v) })
        ed_phone_number.setOnVerifyListener(object : LoginEditLayout.OnVerifyListener {
            override fun onVerify(verifyCode: Int) {
                // Only an empty value or a malformed number gets a toast; any other verify code
                // shows nothing here.
                if (LoginEditLayout.CODE_EMPTY == verifyCode) {
                    T.showToastError(R.string.message_empty_phone_number)
                } else if (LoginEditLayout.CODE_PHONE == verifyCode) {
                    T.showToastError(R.string.message_error_phone_number)
                }
            }
        })

        ed_verification_code.setOnVerifyListener(object : LoginEditLayout.OnVerifyListener {
            override fun onVerify(verifyCode: Int) {
                if (LoginEditLayout.CODE_EMPTY == verifyCode) {
                    T.showToastError(R.string.message_empty_code)
                }
            }
        })
    }

    fun onClickSendCode(v: View) {
        val phoneNumber = ed_phone_number.text
        // The request is sent only when the field passes verification; otherwise nothing is
        // requested.
        if (ed_phone_number.verify()) {
            requestSendCode(phoneNumber)
        }
    }

    fun onClickBind(v: View) {
        val phoneNumber = ed_phone_number.text
        val code = ed_verification_code.text

        if (ed_phone_number.verify() && ed_verification_code.verify()) {
            requestPhoneBind(phoneNumber, code)
        }
    }

    private fun requestSendCode(phoneNumber: String) {
        OkGoController.get(UserRequest::class.java)
                .requestBindSendCode(phoneNumber)
                .subscribe(object : DialogObserver<ObjectResponse>(this, R.string.message_loading_code, R.string.message_error_code) {
                    override fun onNextResponse(response: ObjectResponse) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the label enabled for a retry.
                        mTimer!!.start()
                        T.showToastSuccess(R.string.message_success_code)
                    }
                })
    }

    private fun requestPhoneBind(phoneNumber: String, code: String) {
        OkGoController.get(UserRequest::class.java)
                .requestPhoneBind(phoneNumber, code)
                .subscribe(object : DialogObserver<ObjectResponse>(this) {
                    override fun onNextResponse(response: ObjectResponse) {
                        // Copies the new number into the cached user info and stores it back, so
                        // later reads of the account see the bound phone.
                        val userInfo = AccountManager.getInstance().userInfo
                        userInfo.phone=phoneNumber
                        AccountManager.getInstance().putUserInfo(userInfo)

                        // Posted before finish(), so subscribers on other screens receive the new
                        // number while this screen closes.
                        EventBus.getDefault().post(PhoneBindEvent(phoneNumber))
                        T.showToastSuccess(R.string.message_success_bind)
                        finish()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers the case where onAfterViews never created the timer.
        mTimer?.reset()
    }

}
