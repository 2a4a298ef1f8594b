/*
 * Fills the four String fields of a SinglePreviewActivity from intent extras whose keys match the
 * field names; ARouter's inject calls into it.
 */
package com.welraria.suembroidery.activities

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name to fill the @Autowired fields
class `SinglePreviewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other object.
        val target = `object` as SinglePreviewActivity
        // getStringExtra returns null for an absent key, so a missing extra leaves its field null.
        target.type = target.intent.getStringExtra("type")
        target.url = target.intent.getStringExtra("url")
        target.thumbnail_url = target.intent.getStringExtra("thumbnail_url")
        target.cover_url = target.intent.getStringExtra("cover_url")
    }
}
