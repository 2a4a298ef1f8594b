/*
 * Shows a web page in a BrowserView. The url and optional title come from ARouter injection in
 * onInitIntent. The toolbar shows the passed title first, and each page title the web client
 * reports then replaces it. Back walks the web history before leaving, and pause and resume are
 * forwarded to the web view inside.
 */
package com.welraria.suembroidery.activities

import android.content.Intent
import android.text.TextUtils
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.welraria.suembroidery.R
import com.welraria.suembroidery.widget.view.BrowserView
import kotlin.jvm.JvmField

/**
 * Function:浏览器
 */
@Route(path = "/main/browser")
class BrowserActivity : BaseCompatActivity() {

    @JvmField
    @Autowired(name = "url")
    var mUrl: String? = null

    @JvmField
    @Autowired(name = "title")
    var mTitle: String? = null

    override fun onInitIntent(intent: Intent) {
        ARouter.getInstance().inject(this)
    }

    override fun onAfterViews() {
        // A null or empty title leaves the toolbar unchanged until the page reports one.
        if (!TextUtils.isEmpty(mTitle)) {
            setToolbarTitle(mTitle)
        }
        findViewById<BrowserView>(R.id.browser_view).setOnChromeClientListener(object : BrowserView.OnChromeClientListener {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                setToolbarTitle(title)
            }
        })
        findViewById<BrowserView>(R.id.browser_view).loadUrl(mUrl)
    }

    override fun onBackPressed() {
        if (findViewById<BrowserView>(R.id.browser_view).view.canGoBack()) {
            findViewById<BrowserView>(R.id.browser_view).view.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // The ?. calls skip the pause when the view or its web view is absent.
        findViewById<BrowserView>(R.id.browser_view)?.view?.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<BrowserView>(R.id.browser_view)?.view?.onResume()
    }

    override fun getContentViewId() = R.layout.activity_browser
}
