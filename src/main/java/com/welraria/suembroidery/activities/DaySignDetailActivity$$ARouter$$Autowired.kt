/*
 * Fills the detail activity's day-sign id from the launching Intent's "daysign_id" string extra
 * when ARouter injects into it, casting the target to DaySignDetailActivity.
 */
package com.welraria.suembroidery.activities

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DaySignDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as DaySignDetailActivity
        // Stays null if the extra is absent.
        substitute.mDaySignId = substitute.intent.getStringExtra("daysign_id")
    }
}
