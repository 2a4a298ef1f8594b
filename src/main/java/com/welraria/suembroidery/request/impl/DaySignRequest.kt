/*
 * Builds the day-sign network calls, each returning an RxJava Observable for callers to subscribe
 * to. Reads send their paging map or id as GET query parameters, and writes post a JSONObject
 * body. Null ids become 0, and nullable operate flags are turned into integers by
 * OperateUtils.getIntValue. Only the comment page call and the full list call compose the io2main
 * transformer, and only the full list call flattens its groups with DaySignGroupMapper.
 */
package com.welraria.suembroidery.request.impl

import com.welraria.suembroidery.request.ObservableAsyncResponse
import com.welraria.suembroidery.request.ObservableMapResponse
import com.welraria.suembroidery.request.OkGoRequest
import com.welraria.suembroidery.request.RequestURL
import com.welraria.suembroidery.request.params.OperateUtils
import com.welraria.suembroidery.response.CommentItemResponse
import com.welraria.suembroidery.response.CommentPageResponse
import com.welraria.suembroidery.response.DaySignDetailResponse
import com.welraria.suembroidery.response.DaySignGroupResponse
import com.welraria.suembroidery.response.DaySignListResponse
import com.welraria.suembroidery.response.ObjectResponse
import com.welraria.suembroidery.response.SpecialTopicResponse
import com.dyhdyh.subscriber.rxjava2.RxJava2Observable
import com.lzy.okgo.OkGo

import io.reactivex.Observable

import org.json.JSONObject

class DaySignRequest : OkGoRequest {

    /**
     * 首页
     */
    fun requestHomeList(pagingMap: Map<String, String>): Observable<DaySignListResponse> {
        // The caller's pagingMap is sent unchanged as query parameters, so the caller holds the
        // paging state.
        return OkGo.get<DaySignListResponse>(RequestURL.get("daysign/home")).params(pagingMap)
                .adapt(ObservableMapResponse(DaySignListResponse::class.java))
    }

    /**
     * 收藏
     */
    fun requestCollect(id: Long?, operate: Boolean?): Observable<ObjectResponse> {
        val jsonObject = JSONObject()
        // A null id is sent as 0 rather than left out.
        jsonObject.put("id", id ?: 0)
        jsonObject.put("operate", OperateUtils.getIntValue(operate))
        return OkGo.post<ObjectResponse>(RequestURL.get("daysign/collect")).upJson(jsonObject)
                .adapt(ObservableAsyncResponse(ObjectResponse::class.java))
    }

    /**
     * 点赞
     */
    fun requestLike(id: Long?, operate: Boolean?): Observable<ObjectResponse> {
        val jsonObject = JSONObject()
        jsonObject.put("id", id ?: 0)
        jsonObject.put("operate", OperateUtils.getIntValue(operate))
        // Uses the same body shape as requestCollect, posted to daysign/like.
        return OkGo.post<ObjectResponse>(RequestURL.get("daysign/like")).upJson(jsonObject)
                .adapt(ObservableAsyncResponse(ObjectResponse::class.java))
    }

    /**
     * 专辑列表
     */
    fun requestSpecialTopic(pagingMap: Map<String, String>): Observable<SpecialTopicResponse> {
        return OkGo.get<SpecialTopicResponse>(RequestURL.get("specialtopic")).params(pagingMap)
                .adapt(ObservableAsyncResponse(SpecialTopicResponse::class.java))
    }

    /**
     * 评论列表
     */
    fun requestDaySignCommentPage(id: Long?, pagingMap: Map<String, String>): Observable<CommentPageResponse> {
        // In Kotlin, Map is read-only, so the page size can only be added when the runtime object
        // is a HashMap. In that case limit=10 is written into the caller's own map and stays there
        // afterwards. Any other map type is sent without a limit.
        if (pagingMap is HashMap) {
            pagingMap.put("limit", "10")
        }
        return OkGo.get<CommentPageResponse>(RequestURL.get("daysign/comment"))
                .params("id", id ?: 0)
                .params(pagingMap)
                .adapt(ObservableMapResponse(CommentPageResponse::class.java))
                .compose(RxJava2Observable.io2main<CommentPageResponse>())
    }

    /**
     * 发送评论
     */
    fun requestDaySignComment(id: Long, content: String?/*评论内容*/, toCommentId: Long?/*评论引用的id(可选）*/): Observable<CommentItemResponse> {
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        // With org.json, putting a null value removes the key, so a null content is sent with no
        // content field at all.
        jsonObject.put("content", content)
        // When no comment is quoted, to_comment_id is sent as 0.
        jsonObject.put("to_comment_id", toCommentId ?: 0)
        return OkGo.post<CommentItemResponse>(RequestURL.get("daysign/comment")).upJson(jsonObject)
                .adapt(ObservableAsyncResponse(CommentItemResponse::class.java))
    }

    /**
     * 点赞评论
     */
    fun requestCommentLikeByDaySign(commentId: Long?, operate: Boolean?): Observable<ObjectResponse> {
        val jsonObject = JSONObject()
        // A comment like is keyed by comment_id, not id, unlike the day-sign like call.
        jsonObject.put("comment_id", commentId ?: 0)
        jsonObject.put("operate", OperateUtils.getIntValue(operate))
        return OkGo.post<ObjectResponse>(RequestURL.get("daysign/comment/like")).upJson(jsonObject)
                .adapt(ObservableAsyncResponse(ObjectResponse::class.java))
    }

    /**
     * 删除评论
     */
    fun requestDeleteCommentByDaySign(commentId: Long): Observable<ObjectResponse> {
        val jsonObject = JSONObject()
        jsonObject.put("comment_id", commentId)
        return OkGo.post<ObjectResponse>(RequestURL.get("daysign/comment/delete")).upJson(jsonObject)
                .adapt(ObservableAsyncResponse(ObjectResponse::class.java))
    }

    /**
     * 举报评论
     */
    fun requestReportCommentByDaySign(commentId: Long): Observable<ObjectResponse> {
        // Delete and report send the same body with only comment_id, so the path alone decides
        // which action is taken.
        val jsonObject = JSONObject()
        jsonObject.put("comment_id", commentId)
        return OkGo.post<ObjectResponse>(RequestURL.get("daysign/comment/report")).upJson(jsonObject)
                .adapt(ObservableAsyncResponse(ObjectResponse::class.java))
    }

    /**
     * 查询所有日签
     */
    fun requestAllDaySign(): Observable<DaySignGroupResponse> {
        // The whole list is fetched without paging parameters. Each emitted response is flattened
        // by DaySignGroupMapper, and only then is io2main composed.
        return OkGo.get<DaySignGroupResponse>(RequestURL.get("daysign/all"))
                .adapt(ObservableMapResponse(DaySignGroupResponse::class.java))
                .map(DaySignGroupMapper)
                .compose(RxJava2Observable.io2main())
    }

    /**
     * 我的日签——查询收藏日签列表
     */
    fun requestCollectDaySign(pagingMap: Map<String, String>): Observable<DaySignGroupResponse> {
        // No mapper is applied here, so the list keeps the server's grouped shape instead of the
        // flattened rows that requestAllDaySign produces.
        return OkGo
                .get<DaySignGroupResponse>(RequestURL.get("user/daysign/collect"))
                .params(pagingMap)
                .adapt(ObservableAsyncResponse(DaySignGroupResponse::class.java))
    }

    /**
     * 日签详情
     */
    fun requestDaySignDetail(id: Long?): Observable<DaySignDetailResponse> {
        // A null id is sent as 0.
        return OkGo.get<DaySignDetailResponse>(RequestURL.get("daysign/detail"))
                .params("id", id ?: 0)
                .adapt(ObservableMapResponse(DaySignDetailResponse::class.java))
    }
}
