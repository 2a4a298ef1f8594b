/*
 * Shows the about screen for the "/main/about" route inside the cover-toolbar container; the
 * status bar takes the primary text color, and no setup follows view creation.
 */
package com.welraria.suembroidery.activities

import com.alibaba.android.arouter.facade.annotation.Route
import com.welraria.suembroidery.R
import com.gyf.barlibrary.ImmersionBar

@Route(path = "/main/about")
class AboutActivity : BaseCompatActivity() {
    override fun buildStatusBar(immersionBar: ImmersionBar) {
        immersionBar.statusBarColor(R.color.colorTextPrimary).init()
    }

    override fun onAfterViews() {

    }

    override fun getActivityContainerViewId() = R.layout.activity_container_cover_toolbar

    override fun getContentViewId() = R.layout.activity_about
}
