/*
 * Binds BaseResponse to ArticleModel so Gson gets a concrete payload type.
 */
package com.welraria.suembroidery.response;

import com.welraria.suembroidery.widget.view.article.ArticleModel;

public class ArticleResponse extends BaseResponse<ArticleModel> {
}
