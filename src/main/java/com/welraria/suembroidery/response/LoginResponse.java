/*
 * Binds BaseResponse to UserInfoModel so Gson knows the concrete payload type.
 */
package com.welraria.suembroidery.response;

import com.welraria.suembroidery.response.model.UserInfoModel;

public class LoginResponse extends BaseResponse<UserInfoModel>
{
}
