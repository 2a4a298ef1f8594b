/*
 * Reuses the day sign detail screen for the "/main/comment" route: after the parent handles the
 * intent, the injected id replaces mDaySignId, and each loaded detail goes straight to
 * onClickCommentAction.
 */
package com.welraria.suembroidery.activities

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.welraria.suembroidery.response.model.DaySignItem
import kotlin.jvm.JvmField

@Route(path = "/main/comment")
class CommentTransferActivity : DaySignDetailActivity() {

    @Autowired(name = "daysign_id")
    @JvmField
    var mCommentDaySignId: String? = null

    override fun onInitIntent(intent: Intent) {
        super.onInitIntent(intent)
        mDaySignId = mCommentDaySignId
    }

    override fun onDaySignDetail(item: DaySignItem) {
        onClickCommentAction(item)
    }
}
