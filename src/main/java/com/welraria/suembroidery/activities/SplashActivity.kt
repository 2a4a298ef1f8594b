package com.welraria.suembroidery.activities

import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.jzvd.Jzvd
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.welraria.suembroidery.R
import com.welraria.suembroidery.widget.view.SplashVideoView
import com.dyhdyh.manager.assets.AssetFile
import com.dyhdyh.manager.assets.AssetsManager
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.activity_splash.*
import java.io.File

@Route(path = "/main/splash")
class SplashActivity : BaseCompatActivity() {

    private var mStartMain = false

    override fun buildStatusBar(immersionBar: ImmersionBar) {
        immersionBar.fitsSystemWindows(false)
                .statusBarColor(R.color.backgroundSplash)
                .navigationBarColor(R.color.backgroundSplash)
                .navigationBarDarkIcon(true)
                .init()
    }

    override fun buildContentView() {
        val contentView = LayoutInflater.from(this).inflate(contentViewId, null)
        val decorView = window.decorView as ViewGroup
        decorView.addView(contentView)
    }

    override fun onAfterViews() {
        val splashFile = AssetFile("splash_logo.mp4")
        val splashOutFile = File(cacheDir, splashFile.name)
        if (!splashOutFile.exists() || splashOutFile.length() <= 0) {
            AssetsManager.copyAssetFile(this, splashFile.assetPath, splashOutFile)
        }
        splash.setOnAutoCompleteListener(object : SplashVideoView.OnAutoCompleteListener {
            override fun onAutoComplete() {
                startMainActivity()
            }
        })
        splash.setUp(splashOutFile, R.drawable.splash_logo, R.drawable.splash_logo_last, R.color.backgroundSplash)
        splash.startVideo()
        startMainActivityDelayed()
    }

    private fun startMainActivityDelayed() {
        Handler().postDelayed({
            if (!isFinishing) {
                startMainActivity()
            }
        }, 2500)
    }

    private fun startMainActivity() {
        if (mStartMain) {
            return
        }
        ARouter.getInstance()
                .build("/main/home")
                .navigation(this)
        mStartMain = true
        overridePendingTransition()
        finish()
    }


    private fun overridePendingTransition() {
        super.overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_splash
    }
}
