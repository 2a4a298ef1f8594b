/*
 * Binds BaseResponse to UserToken so Gson knows the concrete payload type.
 */
package com.welraria.suembroidery.response;

import com.welraria.suembroidery.response.model.UserToken;

public class TokenResponse extends BaseResponse<UserToken>
{
}
