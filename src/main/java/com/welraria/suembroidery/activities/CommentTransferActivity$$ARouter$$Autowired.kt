/*
 * Copies the "daysign_id" intent string extra into mCommentDaySignId of a CommentTransferActivity
 * during ARouter injection; a missing extra leaves null, and any other target fails the cast.
 */
package com.welraria.suembroidery.activities

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `CommentTransferActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CommentTransferActivity
        substitute.mCommentDaySignId = substitute.intent.getStringExtra("daysign_id")
    }
}
