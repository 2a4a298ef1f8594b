/*
 * Shows the signed-in user's profile, lets the user change the avatar, nickname, gender, birthday,
 * phone and location, and submits the changes. onAfterViews takes the UserInfo from AccountManager
 * and fills the views. Each picker dialog and event handler then writes into that same object and
 * shows the submit button through setChildEdited. On submit, an avatar path under external storage
 * is uploaded through OSSManager first and replaced by its object key, and only then is the update
 * request sent. The response is saved to AccountManager and an UpdateProfileEvent is posted.
 */
package com.welraria.suembroidery.activities

import android.os.Environment
import android.support.v4.content.res.ResourcesCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.event.MediaSelectEvent
import com.welraria.suembroidery.event.PhoneBindEvent
import com.welraria.suembroidery.event.UpdateProfileEvent
import com.welraria.suembroidery.manager.AccountManager
import com.welraria.suembroidery.manager.oss.OSSManager
import com.welraria.suembroidery.observer.DialogObserver
import com.welraria.suembroidery.request.impl.UserRequest
import com.welraria.suembroidery.response.LoginResponse
import com.welraria.suembroidery.response.model.UserInfo
import com.welraria.suembroidery.utils.DateUtils
import com.welraria.suembroidery.widget.G
import com.welraria.suembroidery.widget.T
import com.welraria.suembroidery.widget.dialog.DatePickerDialog
import com.welraria.suembroidery.widget.dialog.OptionsPickerDialog
import com.welraria.suembroidery.widget.view.AvatarLayout
import com.welraria.suembroidery.widget.view.SettingItemView

import java.io.File

import kotlinx.android.synthetic.main.activity_user_profile.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/main/profile")
class ProfileActivity : BaseCompatActivity() {

    /**
     * Each picker dialog is built on its first click and reused afterwards, so its listener is
     * attached only once.
     */
    private var mGenderDialog: OptionsPickerDialog? = null
    private var mBirthdayDialog: DatePickerDialog? = null
    private var mCityDialog: OptionsPickerDialog? = null

    /**
     * This shared object is edited by every handler and sent whole on submit; it is only set in
     * onAfterViews, so no handler may use it before then.
     */
    private lateinit var mUserInfo: UserInfo

    override fun getContentViewId(): Int
        = R.layout.activity_user_profile

    override fun onAfterViews() {
        mUserInfo = AccountManager.getInstance().userInfo

        // Registration must happen before the avatar or phone screens opened from here can post
        // their events; onDestroy undoes it.
        EventBus.getDefault().register(this)
        bindUserProfile()
        label_update_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only a nickname with a non-space character shows the submit button; blanking the
            // field hides the button again, even if other fields were edited.
            override fun afterTextChanged(s: Editable?) {
                val nick = label_update_name.value
                setChildEdited(!TextUtils.isEmpty(nick.trim()))
            }
        })
    }

    /**
     * Fills every row from mUserInfo but never calls setChildEdited, so binding alone does not
     * enable submit.
     */
    private fun bindUserProfile() {
        G.load(mUserInfo.avatar_url, avatar_profile.view)
        label_update_name.value = mUserInfo.nickname
        // A sex of 1 shows male; any other value, including 0, shows female.
        layout_update_gender.setValue(if (mUserInfo.sex == 1) R.string.label_male else R.string.label_female)
        // A stored birthday of 0 means none is set and leaves the row empty.
        val birthday = if (mUserInfo.birthday == 0L)
            ""
        else
            DateUtils.format(R.string.date_yyyy_mm_dd_cn, DateUtils.millisecond(mUserInfo.birthday))
        layout_update_birthday.value = birthday
        // With no phone, the row shows a bind hint in the primary colour instead of a value;
        // onClickProfilePhone opens the bind screen only in this case.
        if (TextUtils.isEmpty(mUserInfo.phone)) {
            layout_update_phone.setValueHint(ResourcesCompat.getColor(resources,
                    R.color.colorPrimary, theme), resources.getString(R.string.label_bind))
        } else {
            layout_update_phone.value = mUserInfo.phone
        }
        // Missing parts become empty strings; for example province A, city null and area C give "A
        // C".
        val location = String.format("%s %s %s",
                mUserInfo.province ?: "", mUserInfo.city ?: "", mUserInfo.area ?: "")
        layout_update_location.value = location
    }

    fun onClickProfileAvatar(v: View) {
        RouteController.startMediaSelector()
    }

    fun onClickProfileGender(v: View) {
        if  (mGenderDialog == null) {
            mGenderDialog = OptionsPickerDialog(this).also {
                it.setType(OptionsPickerDialog.TYPE_GENDER)
                it.setOnOptionsSelectListener{ _, options ->
                    val sex = options[0]
                    layout_update_gender.setValue(sex)
                    // The picked label is compared with the male string: a match stores 1,
                    // anything else stores 2, which bindUserProfile shows as female.
                    mUserInfo.sex = if (resources.getString(R.string.label_male) == sex) 1 else 2
                    setChildEdited(true)
                }
            }
        }
        mGenderDialog!!.show()
    }

    fun onClickProfileBirthday(v: View) {
        if (mBirthdayDialog == null) {
            mBirthdayDialog = DatePickerDialog(this).also {
                it.setOnTimeSelectListener {date, _ ->
                    val birthday = DateUtils.format(R.string.date_yyyy_mm_dd_cn, date.time)
                    layout_update_birthday.value = birthday
                    // stored in seconds
                    mUserInfo.birthday = date.time / 1000
                    setChildEdited(true)
                }
            }
        }
        mBirthdayDialog!!.show()
    }

    fun onClickProfileName(v: View) {

    }

    /**
     * Once a phone is set, tapping the row does nothing; a new number comes back as a
     * PhoneBindEvent.
     */
    fun onClickProfilePhone(v: View) {
        if (TextUtils.isEmpty(mUserInfo.phone)) {
            ARouter.getInstance().build("/main/phone_bind").navigation(this)
        }
    }

    fun onClickProfileLocation(v: View) {
        if (mCityDialog == null) {
            mCityDialog = OptionsPickerDialog(this).also {
                it.setType(OptionsPickerDialog.TYPE_CITY)
                it.setOnOptionsSelectListener { _, options ->
                    val location = String.format("%s %s %s", options[0], options[1], options[2])
                    layout_update_location.value = location
                    // The three picked levels are kept as province, city and area, in that order,
                    // matching how bindUserProfile joins them.
                    mUserInfo.province = options[0]
                    mUserInfo.city = options[1]
                    mUserInfo.area = options[2]
                    setChildEdited(true)
                }
            }
        }
        mCityDialog!!.show()
    }

    fun onClickSubmitProfile(v: View) {
        val nickname = label_update_name.value
        // An empty field keeps the current nickname instead of sending an empty one.
        if (!TextUtils.isEmpty(nickname)) {
            mUserInfo.nickname = nickname
        }

        val avatarPath = mUserInfo.avatar

        // a local file path means a newly picked avatar that must be uploaded first
        val submitObservable =
                if (avatarPath != null && avatarPath.contains(Environment.getExternalStorageDirectory().absolutePath)) {
                    // flatMap starts the update only after the upload emits, and it sends the
                    // uploaded object key as the avatar. If the upload fails, no update request is
                    // made. Any other avatar value, such as a remote URL, skips the upload.
                    OSSManager.getInstance().asyncUpload(File(avatarPath))
                            .flatMap {
                                mUserInfo.avatar = it.objectKey
                                OkGoController.get(UserRequest::class.java).requestUpdateProfile(mUserInfo)
                            }
                } else {
                    OkGoController.get(UserRequest::class.java).requestUpdateProfile(mUserInfo)
                }

        // DialogObserver gets the loading and error message ids; only the success response is
        // handled here.
        submitObservable.subscribe(object : DialogObserver<LoginResponse>(this,
                R.string.message_loading_submit,
                R.string.message_error_submit) {
            override fun onNextResponse(response: LoginResponse) {
                T.showToastSuccess(R.string.message_success_update)
                // The user object returned by the server is saved and announced, but mUserInfo is
                // not reassigned.
                AccountManager.getInstance().putUserInfo(response.data.user)
                EventBus.getDefault().post(UpdateProfileEvent())
                label_update_name.value = response.data.user.nickname
                // Hiding the submit button last means it stays hidden until the next edit.
                setChildEdited(false)
            }
        })

    }

    /**
     * Swaps the active and disabled submit views so that exactly one of them is visible.
     */
    private fun setChildEdited(edited: Boolean) {
        tv_submit.visibility = if (edited) View.VISIBLE else View.GONE
        tv_submit_disable.visibility = if (edited) View.GONE else View.VISIBLE
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Takes the first selected media as the new avatar. Storing its path in avatar lets a path
     * under external storage trigger the upload on submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MediaSelectEvent) {
        val avatarUrl = event.medias[0].path
        mUserInfo.avatar = avatarUrl
        G.load(avatarUrl, avatar_profile.view)
        setChildEdited(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PhoneBindEvent) {
        // The new number is shown, but the submit button is not enabled.
        mUserInfo.phone = event.phoneNumber
        layout_update_phone.value = event.phoneNumber
    }

}
