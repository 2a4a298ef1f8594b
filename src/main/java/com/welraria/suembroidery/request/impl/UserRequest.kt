/*
 * Wraps the account endpoints: SMS codes, phone and third-party login, profile read and update,
 * account delete and bind, token refresh, notifications and blocking a user. Each method builds
 * one OkGo request against a path from RequestURL.get. It returns that request adapted by
 * ObservableAsyncResponse into an Observable of the named response class. Bodies go as form
 * params, as JSON serialized from LoginParams or ProfileParams, or as an org.json JSONObject. The
 * two public send-code methods share one private builder and differ only in the scene value.
 */
package com.welraria.suembroidery.request.impl

import com.welraria.suembroidery.MainApplication
import com.welraria.suembroidery.manager.AccountManager
import com.welraria.suembroidery.request.GsonBodyConverter
import com.welraria.suembroidery.request.ObservableAsyncResponse
import com.welraria.suembroidery.request.OkGoRequest
import com.welraria.suembroidery.request.RequestURL
import com.welraria.suembroidery.request.params.LoginParams
import com.welraria.suembroidery.request.params.OperateUtils
import com.welraria.suembroidery.request.params.ProfileParams
import com.welraria.suembroidery.response.LoginResponse
import com.welraria.suembroidery.response.NotificationResponse
import com.welraria.suembroidery.response.ObjectResponse
import com.welraria.suembroidery.response.TokenResponse
import com.welraria.suembroidery.response.model.NotificationOverviewResponse
import com.welraria.suembroidery.response.model.UserInfo
import com.welraria.suembroidery.utils.DeviceUtils
import com.welraria.suembroidery.utils.GsonUtils
import com.lzy.okgo.OkGo
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Observable

import org.json.JSONObject

class UserRequest : OkGoRequest {
    /**
     * Values sent as the "scene" form field of sms/send; the bind and login send-code methods each
     * pass one of them.
     */
    companion object {
        const val SCENE_BIND = "bind"
        const val SCENE_LOGIN = "login"
    }

    fun requestBindSendCode(phoneNumber: String): Observable<ObjectResponse> =
            requestSendCode(phoneNumber, SCENE_BIND)


    fun requestLoginSendCode(phoneNumber: String): Observable<ObjectResponse> =
            requestSendCode(phoneNumber, SCENE_LOGIN)


    /**
     * Posts form fields rather than JSON. The nation_code is fixed at 86, matching the value
     * passed to LoginParams.create below. Nullable arguments are handed straight to params.
     */
    private fun requestSendCode(phoneNumber: String?, scene: String?): Observable<ObjectResponse> =
            OkGo.post<ObjectResponse>(RequestURL.get("sms/send"))
                    .params("scene", scene)
                    .params("phone", phoneNumber)
                    .params("nation_code", 86)
                    .adapt(ObservableAsyncResponse(ObjectResponse::class.java))


    /**
     * Adds the device id, taken from the application context, and the push token held by
     * AccountManager to the phone, nation code and SMS code. This body is serialized with
     * GsonBodyConverter.json, while the other JSON bodies here use GsonUtils.toJson.
     */
    fun requestPhoneLogin(phoneNumber: String, code: String): Observable<LoginResponse> {
        val params = LoginParams.create(phoneNumber, 86, code).apply {
            device_id = DeviceUtils.getDeviceId(MainApplication.getContext())
            device_token = AccountManager.getInstance().pushToken
        }

        return OkGo.post<LoginResponse>(RequestURL.get("user/login"))
                .upJson(GsonBodyConverter.json(params))
                .adapt(ObservableAsyncResponse(LoginResponse::class.java))
    }

    /**
     * Posts to the same user/login path with the same device fields as requestPhoneLogin, but the
     * credentials come from the platform and its data map via LoginParams.create.
     */
    fun requestPlatformLogin(shareMedia: SHARE_MEDIA, data: Map<String, String>): Observable<LoginResponse> {
        val params = LoginParams.create(shareMedia, data).apply {
            device_id = DeviceUtils.getDeviceId(MainApplication.getContext())
            device_token = AccountManager.getInstance().pushToken
        }

        return OkGo.post<LoginResponse>(RequestURL.get("user/login"))
                .upJson(GsonUtils.toJson(params))
                .adapt(ObservableAsyncResponse(LoginResponse::class.java))
    }

    /**
     * Uses the same path as requestUpdateProfile: this GET reads the profile, the POST writes it,
     * and both are read as a LoginResponse.
     */
    fun requestAccountInfo(): Observable<LoginResponse> =
            OkGo.get<LoginResponse>(RequestURL.get("user/info"))
                    .adapt(ObservableAsyncResponse(LoginResponse::class.java))

    fun requestDeleteAccountInfo(): Observable<ObjectResponse> =
            OkGo.post<ObjectResponse>(RequestURL.get("user/delete"))
                    .adapt(ObservableAsyncResponse(ObjectResponse::class.java))


    /**
     * Unlike the phone login, the bind body carries no device id or push token.
     */
    fun requestPhoneBind(phoneNumber: String, code: String): Observable<ObjectResponse> {
        val params = LoginParams.create(phoneNumber, 86, code)
        return OkGo.post<ObjectResponse>(RequestURL.get("user/account/bind"))
                .upJson(GsonUtils.toJson(params))
                .adapt(ObservableAsyncResponse(ObjectResponse::class.java))
    }

    /**
     * Sends both tokens as form fields and sets the header no_auth to "true", the string from
     * true.toString(); no other request in this class sets that header.
     */
    fun requestRefreshToken(refreshToken: String?, accessToken: String?): Observable<TokenResponse> =
            OkGo.post<TokenResponse>(RequestURL.get("token/refresh"))
                    .params("refresh_token", refreshToken)
                    .params("access_token", accessToken)
                    .headers("no_auth", true.toString())
                    .adapt(ObservableAsyncResponse(TokenResponse::class.java))

    /**
     * ProfileParams.create turns the UserInfo into the JSON body.
     */
    fun requestUpdateProfile(info: UserInfo): Observable<LoginResponse> {
        val params = ProfileParams.create(info)
        return OkGo.post<LoginResponse>(RequestURL.get("user/info"))
                .upJson(GsonUtils.toJson(params))
                .adapt(ObservableAsyncResponse(LoginResponse::class.java))
    }

    /**
     * Each map entry becomes one request parameter, so the caller's keys decide the paging fields;
     * an empty map sends none.
     */
    fun requestNotification(pagingMap: Map<String, String>): Observable<NotificationResponse> =
            OkGo.get<NotificationResponse>(RequestURL.get("user/notify"))
                    .params(pagingMap)
                    .adapt(ObservableAsyncResponse(NotificationResponse::class.java))


    fun requestNotificationOverview(): Observable<NotificationOverviewResponse> =
            OkGo.get<NotificationOverviewResponse>(RequestURL.get("user/notify/overview"))
                    .adapt(ObservableAsyncResponse(NotificationOverviewResponse::class.java))


    /**
     * Builds the body by hand as an org.json JSONObject and sends it directly, without GsonUtils.
     */
    fun requestShieldUser(userId: Long?): Observable<ObjectResponse> {
        val jsonObject = JSONObject().apply {
            // A null userId is sent as 0; operate is whatever int OperateUtils.getIntValue returns
            // for true.
            put("to_uid", userId ?: 0L)
            put("operate", OperateUtils.getIntValue(true))
        }
        return OkGo.post<ObjectResponse>(RequestURL.get("user/shield/comment"))
                .upJson(jsonObject)
                .adapt(ObservableAsyncResponse(ObjectResponse::class.java))
    }


}
