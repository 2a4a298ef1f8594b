/*
 * Binds BaseResponse to paged SpecialTopicInfo data, giving Gson concrete generic type arguments
 * to read.
 */
package com.welraria.suembroidery.response;

import com.welraria.suembroidery.response.model.PagingData;
import com.welraria.suembroidery.response.model.SpecialTopicInfo;

public class SpecialTopicResponse extends BaseResponse<PagingData<SpecialTopicInfo>> {
}
