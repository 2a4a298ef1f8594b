/*
 * A full-screen dialog with two category entries: a click on either entry records a statistics
 * event and then routes by path through ARouter using the raw context. A tap elsewhere on the
 * content view cancels the dialog. Bar styling runs in applyDialogAttributes after the base
 * attributes are applied.
 */
package com.welraria.suembroidery.widget.dialog

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.welraria.suembroidery.R
import com.welraria.suembroidery.manager.StatisticsManager
import com.gyf.barlibrary.ImmersionBar

class MainCategoryDialog(context: Activity) : BaseCompatDialog(context, R.style.AppTheme_Dialog_NoFloating) {

    override fun applyDialogAttributes() {
        super.applyDialogAttributes()
        ImmersionBar.with(getRawContext() as Activity, this)
                .autoDarkModeEnable(true)
                .navigationBarColorInt(Color.WHITE)
                .init()
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_main_category
    }

    override fun onAfterViews() {
        // MATCH_PARENT is -1, so both dimensions are passed as -1.0f.
        setSize(WindowManager.LayoutParams.MATCH_PARENT.toFloat(), WindowManager.LayoutParams.MATCH_PARENT.toFloat())
        findViewById<TextView>(R.id.tv_main_category_all).setOnClickListener {
            StatisticsManager.clickDailyAnecdotes()
            ARouter.getInstance().build("/main/all_daysign").navigation(getRawContext())
        }
        findViewById<TextView>(R.id.tv_main_category_special).setOnClickListener {
            StatisticsManager.clickHotSelection()
            ARouter.getInstance().build("/main/special_topic").navigation(getRawContext())
        }
        // The two entry views handle their own clicks, so only taps outside them reach this cancel
        // listener.
        contentView.setOnClickListener {
            cancel()
        }
        initDebug()
    }

    private fun initDebug() {
    }
}
