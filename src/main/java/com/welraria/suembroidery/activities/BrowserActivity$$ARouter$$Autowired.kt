/*
 * Copies the "url" and "title" intent string extras into mUrl and mTitle of a BrowserActivity
 * during ARouter injection; any other target fails the cast, and missing extras become null.
 */
package com.welraria.suembroidery.activities

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `BrowserActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BrowserActivity
        substitute.mUrl = substitute.intent.getStringExtra("url")
        substitute.mTitle = substitute.intent.getStringExtra("title")
    }
}
