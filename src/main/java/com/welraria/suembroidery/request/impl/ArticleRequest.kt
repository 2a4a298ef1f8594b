/*
 * Builds the article detail request as an RxJava Observable of ArticleResponse, using the path
 * resolved by RequestURL.
 */
package com.welraria.suembroidery.request.impl

import com.welraria.suembroidery.request.ObservableAsyncResponse
import com.welraria.suembroidery.request.OkGoRequest
import com.welraria.suembroidery.request.RequestURL
import com.welraria.suembroidery.response.ArticleResponse
import com.lzy.okgo.OkGo

import io.reactivex.Observable

class ArticleRequest : OkGoRequest {

    /**
     * 文章详情
     */
    fun requestArticleDetail(id: Long?): Observable<ArticleResponse> {
        // A null id is sent as 0 rather than left out.
        return OkGo.get<ArticleResponse>(RequestURL.get("article/detail"))
                .params("id", id ?: 0)
                .adapt(ObservableAsyncResponse(ArticleResponse::class.java))
    }
}
