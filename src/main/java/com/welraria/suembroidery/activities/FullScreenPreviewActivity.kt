/*
 * Shows a swipeable full-screen preview of media URLs passed in the Intent, with one
 * MediaPreviewFragment per URL and thumbnail and cover URLs matched by index. The content view is
 * added directly to the window's decor view over a black status bar. The toolbar hides while a
 * DragLayout reports a scale below 1, and back is first offered to the current page's fragment.
 */
package com.welraria.suembroidery.activities

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.welraria.suembroidery.R
import com.welraria.suembroidery.fragments.MediaPreviewFragment
import com.welraria.suembroidery.widget.view.DragLayout
import com.welraria.suembroidery.widget.view.PhotoViewPager
import com.dyhdyh.support.fragmenthelper.adapter.CacheFragmentPagerAdapter
import com.gyf.barlibrary.ImmersionBar

/**
 * 图片预览页面
 *
 */
@Route(path = "/main/media_preview")
open class FullScreenPreviewActivity : BaseCompatActivity() ,DragLayout.OnScaleListener {

    override fun buildStatusBar(immersionBar: ImmersionBar) {
        immersionBar
                .fitsSystemWindows(false)
                .transparentNavigationBar()
                .statusBarColorInt(Color.BLACK)
                .init()
    }

    private var mMediaType = 0

    private lateinit var mUrls: List<String>

    private lateinit var mThumbnailUrls: List<String>

    private lateinit var mCoverUrls: List<String>

    override fun onInitIntent(intent: Intent) {

        mMediaType = intent.getIntExtra("media_type", 0)
        // A missing list extra becomes an empty list, so the lateinit fields are always set; no
        // URLs means no pages.
        mUrls = intent.getStringArrayListExtra("media_url_list") ?: ArrayList()
        mThumbnailUrls = intent.getStringArrayListExtra("thumbnail_url_list") ?: ArrayList()
        mCoverUrls = intent.getStringArrayListExtra("cover_url_list") ?: ArrayList()
    }

    /**
     * Bypasses the base implementation and attaches the view straight to the decor view.
     */
    override fun setContentView(view: View?) {
        (window.decorView as ViewGroup).addView(view)
    }

    override fun onAfterViews() {
        //加载预览图片列表
        val fragments = mutableListOf<Fragment>()
        mUrls.forEachIndexed { index, url ->
            fragments.add(MediaPreviewFragment.newInstance(mMediaType,url,getThumbnailUrl(index),getCoverUrl(index)))
        }
        findViewById<PhotoViewPager>(R.id.view_pager).adapter = CacheFragmentPagerAdapter(supportFragmentManager, fragments)
    }


    /**
     * An out-of-range index is caught and gives null: 3 URLs with 1 thumbnail yield null for
     * indexes 1 and 2.
     */
    private fun getThumbnailUrl(index:Int):String?{
        return try {
            mThumbnailUrls[index]
        }catch (e:Exception){
            null
        }

    }

    /**
     * Same index fallback as getThumbnailUrl.
     */
    private fun getCoverUrl(index:Int):String?{
        return try {
            mCoverUrls[index]
        }catch (e:Exception){
            null
        }

    }

    /**
     * Ignored only when the device runs API 26 exactly; other versions apply it normally.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        //8.0上不设置屏幕方向
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    /**
     * A scale of 0.8 while dragging hides the toolbar, and it shows again once the scale is back
     * at 1.
     */
    override fun onScale(view: DragLayout?, scale: Float) {
        findViewById<View>(R.id.toolbar).visibility = if (scale >= 1F) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        val viewPager = findViewById<PhotoViewPager>(R.id.view_pager)
        viewPager.adapter?.let {
            if(it is FragmentPagerAdapter){
                // Reads the fragment for the current page; if it is a MediaPreviewFragment, it
                // handles back and the activity does not.
                val fragment=it.getItem(viewPager.currentItem)
                if(fragment is MediaPreviewFragment){
                    fragment.onBackPressed()
                    return
                }
            }
        }
        super.onBackPressed()
    }

    override fun getActivityContainerViewId(): Int {
        return R.layout.activity_container_cover_toolbar
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_preview
    }

}
