/*
 * Binds BaseResponse to one DaySignItem so Gson knows the concrete payload type.
 */
package com.welraria.suembroidery.response;

import com.welraria.suembroidery.response.model.DaySignItem;

public class DaySignDetailResponse extends BaseResponse<DaySignItem> {
}
