/*
 * Binds BaseResponse to paged DaySignItem data, giving Gson concrete generic type arguments.
 */
package com.welraria.suembroidery.response;

import com.welraria.suembroidery.response.model.DaySignItem;
import com.welraria.suembroidery.response.model.PagingData;

public class DaySignListResponse extends BaseResponse<PagingData<DaySignItem>> {

}
