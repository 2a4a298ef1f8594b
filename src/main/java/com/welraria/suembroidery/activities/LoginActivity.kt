/*
 * Runs a login screen that accepts either a phone number with an SMS code or a third-party
 * platform account, then routes onward. The target route and its extras are read from the intent
 * first, and onAfterViews then builds a 60-second countdown and wires validation toasts to the two
 * input layouts. Both login paths subscribe an observer from buildLoginObserver. On success that
 * observer binds the user for crash reporting, picks the next screen, signs in analytics, sets the
 * push alias, posts a LoginEvent and finishes. The social SDK also receives the resume, destroy
 * and activity-result callbacks.
 */
package com.welraria.suembroidery.activities

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.event.LoginEvent
import com.welraria.suembroidery.manager.AccountManager
import com.welraria.suembroidery.manager.BuglyManager
import com.welraria.suembroidery.manager.PushManager
import com.welraria.suembroidery.manager.StatisticsManager
import com.welraria.suembroidery.observer.DialogObserver
import com.welraria.suembroidery.observer.LoginObserver
import com.welraria.suembroidery.request.impl.UserRequest
import com.welraria.suembroidery.response.LoginResponse
import com.welraria.suembroidery.response.ObjectResponse
import com.welraria.suembroidery.widget.T
import com.welraria.suembroidery.widget.view.LoginEditLayout
import com.dyhdyh.rxumeng.social.RxUmengSocial
import com.dyhdyh.support.countdowntimer.CountDownTimerSupport
import com.dyhdyh.support.countdowntimer.OnCountDownTimerListener
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/main/login")
class LoginActivity : BaseCompatActivity(){


    /**
     * Route to open after a successful login; if it is null or empty, the screen just finishes.
     */
    private var mTargetPath: String? = null

    /**
     * Extras handed along with mTargetPath; may be null when the launcher passed none.
     */
    private var mTargetExtra: Bundle? = null


    /**
     * Created in onAfterViews, so the !! uses elsewhere depend on that having run first.
     */
    private var mTimer: CountDownTimerSupport? = null

    override fun getContentViewId(): Int
        = R.layout.activity_login

    /**
     * Both extras are optional, and a missing key leaves its field null.
     */
    override fun onInitIntent(intent: Intent) {
        mTargetPath = intent.getStringExtra("target_path")
        mTargetExtra = intent.getBundleExtra("target_extra")
    }

    override fun onAfterViews() {
        // A total of 60000 ms with 1000 ms ticks; the label shows whole seconds, so 59500 ms left
        // becomes 59 by integer division.
        mTimer = CountDownTimerSupport(60000, 1000)
        mTimer!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {

            override fun onTick(millisUntilFinished: Long) {
                // Disabled on every tick so the send-code label cannot be tapped again while
                // counting.
                ed_phone_number.setCodeLabelEnabled(false)
                ed_phone_number.setCodeLabelText(
                    String.format(
                        resources.getString(R.string.format_label_countdown),
                        millisUntilFinished / 1000
                    )
                )

            }

            override fun onFinish() {
                // Reset before re-enabling so the next successful send starts again from the full
                // 60 seconds.
                mTimer!!.reset()
                ed_phone_number.setCodeLabelEnabled(true)
                ed_phone_number.setCodeLabelText(R.string.label_send_code)
            }
        })

        ed_phone_number.setSendCodeClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onClickSendCode(v!!)
            }
        })

        ed_phone_number.setOnVerifyListener(object :LoginEditLayout.OnVerifyListener{
            override fun onVerify(state: Int) {
                // Only the empty and bad-format states show a message; any other state code is
                // ignored.
                if (LoginEditLayout.CODE_EMPTY == state) {
                    T.showToastError(R.string.message_empty_phone_number)
                } else if (LoginEditLayout.CODE_PHONE == state) {
                    T.showToastError(R.string.message_error_phone_number)
                }
            }
        })

        ed_verification_code.setOnVerifyListener(object :LoginEditLayout.OnVerifyListener{
            override fun onVerify(state: Int) {
                // The code field reports only the empty case.
                if (LoginEditLayout.CODE_EMPTY == state) {
                    T.showToastError(R.string.message_empty_code)
                }
            }
        })

        // The assignment sets the paint flags to the underline bit alone, replacing whatever flags
        // were there.
        tv_label_agreement.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_label_agreement3.paint.flags = Paint.UNDERLINE_TEXT_FLAG

    }

    fun onClickSendCode(v:View){
        val phoneNumber = ed_phone_number.getText()
        // Only a number that passes verify() is sent to the server.
        if (ed_phone_number.verify()) {
            requestSendCode(phoneNumber)
        }
    }




    fun onClickLogin(v:View){
        // The agreement checkbox gates phone login and is checked before the click is counted in
        // statistics.
        if (!cb_agreement.isChecked) {
            T.showToastError("请确认是否同意用户协议和隐私政策")
            return
        }
        // Null marks a phone login, while platform logins pass their SHARE_MEDIA.
        StatisticsManager.clickLogin(null)
        val phoneNumber = ed_phone_number.getText()
        val code = ed_verification_code.getText()
        // && short-circuits, so the code field is not verified when the phone number fails.
        if (ed_phone_number.verify() && ed_verification_code.verify()) {
            requestPhoneLogin(phoneNumber, code)
        }
    }

    fun onClickAgreement(v:View){
        RouteController.startBrowser("http://images.example/policy/agreement.html",null)
    }

    fun onClickPrivacy(v:View){
        RouteController.startBrowser("http://images.example/policy/privacy_v2.html",null)
    }

    /**
     * The three platform buttons differ only in the SHARE_MEDIA value passed to
     * onClickPlatformLogin.
     */
    fun onClickWechatLogin(v:View){
        onClickPlatformLogin(SHARE_MEDIA.WEIXIN)
    }

    fun onClickWeiboLogin(v:View){
        onClickPlatformLogin(SHARE_MEDIA.SINA)
    }

    fun onClickQQLogin(v:View){
        onClickPlatformLogin(SHARE_MEDIA.QQ)
    }



    /**
     * DialogObserver gets loading and error messages, and the countdown starts only on a
     * successful response, so a failed request leaves the label enabled.
     */
    private fun requestSendCode(phoneNumber: String) {
        OkGoController.get(UserRequest::class.java)
            .requestLoginSendCode(phoneNumber)
            .subscribe(object : DialogObserver<ObjectResponse>(
                this,
                R.string.message_loading_code,
                R.string.message_error_code
            ) {
                override fun onNextResponse(response: ObjectResponse) {
                    mTimer!!.start()
                    T.showToastSuccess(R.string.message_success_code)
                }
            })
    }



    /**
     * Passing null to buildLoginObserver marks a phone login, which never takes the new-user bind
     * branch.
     */
    private fun requestPhoneLogin(phoneNumber: String, code: String) {
        AccountManager.getInstance()
            .requestPhoneLogin(phoneNumber, code)
            .subscribe(buildLoginObserver(null))
    }

    /**
     * 点击第三方登录
     */
    private fun onClickPlatformLogin(shareMedia: SHARE_MEDIA) {
        // The click is counted before the permission check, so it is recorded even when login
        // stops there.
        StatisticsManager.clickLogin(shareMedia)
        if (!RxUmengSocial.get().hasPermissions(this)) {
            return
        }
        AccountManager.getInstance()
            .requestPlatformLogin(this, shareMedia)
            .subscribe(buildLoginObserver(shareMedia))
    }


    /**
     * shareMedia is non-null only for platform logins, where it decides whether a new user is sent
     * to bind a phone.
     */
    private fun buildLoginObserver(shareMedia: SHARE_MEDIA?): LoginObserver {
        return object : LoginObserver(this) {
            override fun onNextResponse(response: LoginResponse) {
                super.onNextResponse(response)
                BuglyManager.bindUser()
                if (shareMedia != null) {
                    // New platform accounts go to phone binding instead of mTargetPath, so the
                    // target route is not opened for them.
                    if (response.data.isIs_new) {
                        //引导绑定手机
                        ARouter.getInstance().build("/main/phone_bind")
                            .navigation(this@LoginActivity)
                    } else {
                        afterTargetRouter()
                    }
                } else {
                    afterTargetRouter()
                }

                // The user id may be null; the ?. chains then pass null to analytics and push.
                MobclickAgent.onProfileSignIn(response.data.user?.id?.toString())
                PushManager.setAlias(response.data.user?.id)
                EventBus.getDefault().post(LoginEvent(response.data.user))
                // Reached in every success branch, after any navigation has been started.
                finish()
            }
        }

    }



    internal fun afterTargetRouter() {
        // A null or empty path skips navigation.
        if (!TextUtils.isEmpty(mTargetPath)) {
            ARouter.getInstance().build(mTargetPath)
                .with(mTargetExtra)
                .navigation(this)
        }
    }

    override fun onResume() {
        super.onResume()
        RxUmengSocial.get().onResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. skips the reset when onAfterViews never created the timer.
        mTimer?.reset()
        RxUmengSocial.get().onDestroy(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the social SDK after the base class handles it.
        RxUmengSocial.get().onActivityResult(this, requestCode, resultCode, data)
    }

}
