/*
 * Binds BaseResponse to paged NotificationItem data, giving Gson concrete generic type arguments
 * to read.
 */
package com.welraria.suembroidery.response;

import com.welraria.suembroidery.response.model.NotificationItem;
import com.welraria.suembroidery.response.model.PagingData;

public class NotificationResponse extends BaseResponse<PagingData<NotificationItem>>{
}
