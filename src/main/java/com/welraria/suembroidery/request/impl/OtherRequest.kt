/*
 * Builds the app-config, feedback and submission HTTP calls with OkGo. Each method returns the
 * request adapted through ObservableAsyncResponse into an RxJava Observable of the named response
 * class. The two POST methods fill the same FeedbackParams body, which includes a nested device
 * block read from android.os.Build. That body is serialized with GsonUtils and sent as JSON, and
 * the two methods differ only in the path given to RequestURL.get. The class declares no fields,
 * so its methods can be called in any order.
 */
package com.welraria.suembroidery.request.impl

import android.os.Build

import com.welraria.suembroidery.request.ObservableAsyncResponse
import com.welraria.suembroidery.request.OkGoRequest
import com.welraria.suembroidery.request.RequestURL
import com.welraria.suembroidery.request.params.FeedbackDeviceParams
import com.welraria.suembroidery.request.params.FeedbackParams
import com.welraria.suembroidery.response.ConfigResponse
import com.welraria.suembroidery.response.ObjectResponse
import com.welraria.suembroidery.utils.GsonUtils
import com.lzy.okgo.OkGo

import io.reactivex.Observable

class OtherRequest : OkGoRequest {
    /**
     * GET with no parameters; ConfigResponse appears both as the generic argument and as the class
     * handed to ObservableAsyncResponse, and the two must match.
     */
    fun requestGlobalConfig(): Observable<ConfigResponse> =
            OkGo.get<ConfigResponse>(RequestURL.get("config"))
                    .adapt(ObservableAsyncResponse(ConfigResponse::class.java))


    /**
     * Either argument may be null and is put into the body as given, so how a null field is
     * written depends on GsonUtils.
     */
    fun requestFeedback(content: String?, contact: String?): Observable<ObjectResponse> {
        val params = FeedbackParams().apply {
            this.content = content
            this.contact = contact
            this.device = FeedbackDeviceParams().apply {
                this.device_manufacturer = Build.BRAND
                this.brand = Build.MODEL
                // For example, a RELEASE of "13" yields "Android 13".
                this.os_version = String.format("Android %s", Build.VERSION.RELEASE)
            }
        }
        return OkGo.post<ObjectResponse>(RequestURL.get("user/feedback"))
                .upJson(GsonUtils.toJson(params))
                .adapt(ObservableAsyncResponse(ObjectResponse::class.java))
    }

    /**
     * Builds the same body as requestFeedback but posts it to user/submission; a change to one
     * body is not carried over to the other.
     */
    fun requestContribute(content: String?, contact: String?): Observable<ObjectResponse> {
        val params = FeedbackParams().apply {
            this.content = content
            this.contact = contact
            this.device = FeedbackDeviceParams().apply {
                this.device_manufacturer = Build.BRAND
                this.brand = Build.MODEL
                this.os_version = String.format("Android %s", Build.VERSION.RELEASE)
            }
        }
        return OkGo.post<ObjectResponse>(RequestURL.get("user/submission"))
                .upJson(GsonUtils.toJson(params))
                .adapt(ObservableAsyncResponse(ObjectResponse::class.java))
    }

}
