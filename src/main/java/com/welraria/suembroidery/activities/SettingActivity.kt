/*
 * Settings screen: shows the logout row only when an account is logged in, reports the combined
 * size of three cache directories, and offers clearing that cache, feedback, rating, about,
 * contribution, account deletion and logout. The public on* methods each take the clicked View.
 * CacheManager is built in onAfterViews and shared with the clear-cache dialog, so clearing relies
 * on onAfterViews having run first. Size queries run on an io scheduler and deliver on the main
 * thread, where setCacheValue formats the byte count into the cache row. Logout and account
 * deletion both close this screen and any open UserPageActivity.
 */
package com.welraria.suembroidery.activities

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.text.format.Formatter
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.manager.AccountManager
import com.welraria.suembroidery.manager.CacheManager
import com.welraria.suembroidery.manager.FileResourceManager
import com.welraria.suembroidery.observer.DialogObserver
import com.welraria.suembroidery.observer.SimpleObserver
import com.welraria.suembroidery.widget.T
import com.welraria.suembroidery.widget.view.SettingItemView
import com.dyhdyh.manager.ActivityManager
import com.dyhdyh.subscriber.rxjava2.RxJava2Observable

@Route(path = "/main/setting")
class SettingActivity : BaseCompatActivity() {

    /*设置页面*/
    //ui
    private var mCacheDialog: AlertDialog? = null
    /**
     * Both dialogs are created on first click and then reused, so each is built at most once per
     * activity instance.
     */
    private var mLogoutDialog: AlertDialog? = null
    //data
    private lateinit var mCacheManager: CacheManager

    override fun getContentViewId(): Int {
        return R.layout.activity_setting
    }

    override fun onAfterViews() {
        val isLogin = AccountManager.getInstance().isLogin
        // A guest gets INVISIBLE rather than GONE, so the logout row still keeps its space in the
        // layout.
        findViewById<TextView>(R.id.tv_logout).visibility = if (isLogin) View.VISIBLE else View.INVISIBLE

        // The reported size covers three directories: the external cache path, Glide's photo cache
        // and the video player cache.
        mCacheManager = CacheManager.create(FileResourceManager.getExternalCachePath(), Glide.getPhotoCacheDir(this), FileResourceManager.getVideoPlayerCacheDir())
        // io2main measures off the main thread and delivers the result back on it before any view
        // is touched.
        mCacheManager.size
                .compose(RxJava2Observable.io2main())
                .subscribe(object : SimpleObserver<Long>() {
                    override fun onNextResponse(response: Long) {
                        setCacheValue(response)
                    }
                })
    }

    fun onClickClearCache(v: View) {
        if (mCacheDialog == null) {
            mCacheDialog = AlertDialog.Builder(this)
                    .setMessage(R.string.message_warning_cache)
                    .setNegativeButton(R.string.label_cancel, null)
                    .setPositiveButton(R.string.label_confirm, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {

                            // Clears all three directories, then measures them again with flatMap
                            // so the row shows what actually remains rather than assuming zero.
                            mCacheManager.clearAll()
                                    .flatMap { mCacheManager.size }
                                    .compose(RxJava2Observable.io2main())
                                    .subscribe(object : DialogObserver<Long>(
                                            this@SettingActivity,
                                            R.string.message_loading_cache,
                                            R.string.message_error_cache) {
                                        override fun onNextResponse(response: Long) {
                                            setCacheValue(response)
                                            T.showToastSuccess(R.string.message_success_cache)
                                        }
                                    })
                        }
                    })
                    .create()
        }
        // The not-null assertion holds because the branch above assigns the dialog whenever it is
        // null.
        mCacheDialog!!.show()
    }

    fun onClickFeedback(v: View) {
        // Feedback, about and contribution each just navigate to their ARouter path with this
        // activity as context.
        ARouter.getInstance()
                .build("/main/feedback")
                .navigation(this)
    }

    fun onClickRateUs(v: View) {
        RouteController.startAppMarket(this)
    }

    fun onClickAbout(v: View) {
        ARouter.getInstance()
                .build("/main/about")
                .navigation(this)
    }

    fun onClickUserSubmission(v: View) {
        ARouter.getInstance()
                .build("/main/contribute")
                .navigation(this)
    }

    fun onClickUserDelete(v: View) {
        // Built fresh on every click, unlike the cached cache and logout dialogs; the message
        // warns that deletion removes all of the account's data and cannot be undone.
        AlertDialog.Builder(this)
                .setMessage("注销账号将会删除此账号的所有数据，并且此操作不可逆，确定要注销吗？")
                .setNegativeButton(R.string.label_cancel, null)
                .setPositiveButton(R.string.label_confirm, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        // Right after requesting deletion this screen and any UserPageActivity are
                        // closed, the same as for logout.
                        AccountManager.getInstance().requestDeleteAccountInfo()
                        finish()
                        ActivityManager.getInstance().finishActivity(UserPageActivity::class.java)
                    }
                })
                .show()
    }

    fun onClickLogout(v: View) {
        if (mLogoutDialog == null) {
            mLogoutDialog = AlertDialog.Builder(this)
                    .setMessage(R.string.message_warning_logout)
                    .setNegativeButton(R.string.label_cancel, null)
                    .setPositiveButton(R.string.label_confirm, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            // Logs out, then closes this screen and any UserPageActivity in the
                            // activity stack.
                            AccountManager.getInstance().logout()
                            finish()
                            ActivityManager.getInstance().finishActivity(UserPageActivity::class.java)
                        }
                    })
                    .create()
        }
        mLogoutDialog!!.show()
    }

    fun setCacheValue(length: Long) {
        // formatFileSize turns the raw byte count into a readable size string, so a total of
        // several megabytes shows in MB instead of as bytes.
        val cacheSize = Formatter.formatFileSize(this, length)
        findViewById<SettingItemView>(R.id.layout_clear_cache).setValue(cacheSize)
    }
}
