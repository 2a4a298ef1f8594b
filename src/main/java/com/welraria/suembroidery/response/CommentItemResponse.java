/*
 * Binds BaseResponse to a single CommentItem so Gson has a concrete type.
 */
package com.welraria.suembroidery.response;

import com.welraria.suembroidery.response.model.CommentItem;

public class CommentItemResponse extends BaseResponse<CommentItem> {
}
