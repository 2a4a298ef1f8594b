/*
 * Binds BaseResponse to NotificationOverviewInfo, though it sits in the model package.
 */
package com.welraria.suembroidery.response.model;

import com.welraria.suembroidery.response.BaseResponse;

public class NotificationOverviewResponse extends BaseResponse<NotificationOverviewInfo> {
}
