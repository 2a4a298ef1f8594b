package com.welraria.suembroidery.event

import com.bilibili.boxing.model.entity.BaseMedia

/**
 * getMedias returns the same list passed in, not a copy.
 */
class MediaSelectEvent(private val medias : List<BaseMedia>) {

    fun getMedias(): List<BaseMedia> = medias
}
