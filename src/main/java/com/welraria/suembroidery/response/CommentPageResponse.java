/*
 * Binds BaseResponse to CommentPageData so Gson knows the concrete payload type.
 */
package com.welraria.suembroidery.response;

public class CommentPageResponse extends BaseResponse<CommentPageData> {
}
