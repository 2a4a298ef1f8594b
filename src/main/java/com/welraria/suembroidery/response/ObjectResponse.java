/*
 * Binds BaseResponse to Object, for responses whose payload is not typed.
 */
package com.welraria.suembroidery.response;

public class ObjectResponse extends BaseResponse<Object> {
}
