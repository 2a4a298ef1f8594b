/*
 * Adapts a single-item preview route to FullScreenPreviewActivity. ARouter fills type and three
 * URLs, which are rewritten into the list-shaped extras the parent reads, before the parent's
 * onInitIntent runs.
 */
package com.welraria.suembroidery.activities

import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import java.io.Serializable

import kotlin.jvm.JvmField

@Route(path = "/main/preview")
class SinglePreviewActivity : FullScreenPreviewActivity() {

    @Autowired @JvmField var type: String? = null
    @Autowired @JvmField var url: String? = null
    @Autowired @JvmField var thumbnail_url: String? = null
    @Autowired @JvmField var cover_url: String? = null

    override fun onInitIntent(intent: Intent) {
        // Injection must come first because every extra below is built from the injected fields.
        ARouter.getInstance().inject(this)

        // type must be a decimal integer string; for example "2" becomes Int 2, while a null type
        // is stored as null.
        intent.putExtra("media_type", type?.toInt() as Serializable?)
        // Each list holds exactly one element; a null URL becomes an empty string, so the list
        // size stays 1.
        intent.putStringArrayListExtra("media_url_list", arrayListOf(url ?: ""))
        intent.putStringArrayListExtra("thumbnail_url_list", arrayListOf(thumbnail_url ?: ""))
        intent.putStringArrayListExtra("cover_url_list", arrayListOf(cover_url ?: ""))

        // Called last so the parent reads the rewritten extras.
        super.onInitIntent(intent)
    }
}
