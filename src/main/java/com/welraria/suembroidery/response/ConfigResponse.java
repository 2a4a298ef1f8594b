/*
 * Binds BaseResponse to GlobalConfigInfo so Gson knows the concrete payload type.
 */
package com.welraria.suembroidery.response;

import com.welraria.suembroidery.response.model.GlobalConfigInfo;

public class ConfigResponse extends BaseResponse<GlobalConfigInfo> {

}
