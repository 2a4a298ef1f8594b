/*
 * A bottom-anchored share dialog that lays out five platform options in a single-row grid; a tap
 * on an option hands its SHARE_MEDIA value to callStartShare from AbstractShareDialog.
 */
package com.welraria.suembroidery.widget.dialog

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.welraria.suembroidery.R
import com.welraria.suembroidery.adapter.SimpleShareItemAdapter
import com.welraria.suembroidery.bean.OptionItem
import com.umeng.socialize.bean.SHARE_MEDIA

class SimpleShareDialog(context: Activity) : AbstractShareDialog(context) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_simple_share
    }

    override fun buildContentView() {
        super.buildContentView()
        // The bottom gravity and animation are applied after the base content view is built.
        setGravityBottomAnim()
    }

    /**
     * Each OptionItem pairs a share platform with its label string and icon, and list order is the
     * order on screen.
     */
    private fun buildShareItems(): List<OptionItem> {
        return arrayOf(OptionItem(SHARE_MEDIA.WEIXIN, R.string.label_platform_weixin, R.drawable.icon_details_shear_weixin),
                OptionItem(SHARE_MEDIA.WEIXIN_CIRCLE, R.string.label_platform_circle, R.drawable.icon_details_shear_pyq),
                OptionItem(SHARE_MEDIA.SINA, R.string.label_platform_weibo, R.drawable.icon_details_shear_weibo),
                OptionItem(SHARE_MEDIA.QQ, R.string.label_platform_qq, R.drawable.icon_details_shear_qq),
                OptionItem(SHARE_MEDIA.QZONE, R.string.label_platform_qzone, R.drawable.icon_details_shear_qqkj)).toList()
    }

    override fun onAfterViews() {
        val shareItemAdapter = SimpleShareItemAdapter(buildShareItems())
        val recyclerView = findViewById<RecyclerView>(R.id.rv_share_item)
        // The span count equals the item count, so with five items the grid has five columns and
        // all options sit in one row.
        recyclerView.layoutManager = GridLayoutManager(context, shareItemAdapter.itemCount)
        // The clicked position indexes back into the adapter's list to recover the chosen
        // platform.
        shareItemAdapter.setOnItemClickListener { adapter, itemView, position ->
            val option = shareItemAdapter.getItem(position)
            callStartShare(option.shareMedia)
        }
        recyclerView.adapter = shareItemAdapter
    }
}
