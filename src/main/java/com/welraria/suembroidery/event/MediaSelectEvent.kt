package com.welraria.suembroidery.event

import com.bilibili.boxing.model.entity.BaseMedia

/**
 * medias is the same list passed in, not a copy.
 */
class MediaSelectEvent(val medias : List<BaseMedia>)
