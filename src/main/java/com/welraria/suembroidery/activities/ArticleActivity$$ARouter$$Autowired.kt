/*
 * Copies the "article_id" intent string extra into mArticleId of an ArticleActivity during ARouter
 * injection; any other target fails the cast, and a missing extra leaves null.
 */
package com.welraria.suembroidery.activities

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `ArticleActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ArticleActivity
        substitute.mArticleId = substitute.intent.getStringExtra("article_id")
    }
}
