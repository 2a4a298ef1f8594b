/*
 * Base RxJava observer for server calls that turns unsuccessful or empty responses into errors and
 * maps errors to user-facing messages. onNext first checks a BaseResponse: it must report success
 * and, unless the model is an ObjectResponse, carry data. Only then is the model handed to
 * onNextResponse. Any exception raised there, including one from the subclass, is routed to
 * onError, which also reports it to BuglyManager. showError handles server codes for a failed
 * login token and an unbound phone itself, and buildErrorParams picks a message by exception type.
 */
package com.welraria.suembroidery.observer;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welraria.suembroidery.MainApplication;
import com.welraria.suembroidery.R;
import com.welraria.suembroidery.activities.LoginActivity;
import com.welraria.suembroidery.activities.PhoneBindActivity;
import com.welraria.suembroidery.manager.AccountManager;
import com.welraria.suembroidery.manager.BuglyManager;
import com.welraria.suembroidery.response.BaseResponse;
import com.welraria.suembroidery.response.ObjectResponse;
import com.welraria.suembroidery.widget.T;
import com.dyhdyh.manager.ActivityManager;
import com.dyhdyh.subscriber.handler.ErrorHandler;
import com.dyhdyh.subscriber.rxjava2.observer.CharSequenceObserver;
import com.lzy.okgo.exception.HttpException;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class AbstractObserver<M> extends CharSequenceObserver<M> {

    @Override
    public void onNext(M model) {
        // The parent's onNext runs before validation, so it also runs for a response that is then
        // turned into an error.
        super.onNext(model);
        // Exceptions from onNextResponse are caught as well and reported through onError instead
        // of escaping into the stream.
        try {
            if (model != null) {
                if (model instanceof BaseResponse) {
                    if (!((BaseResponse) model).isSucceed()) {
                        //请求未成功直接抛异常
                        throw new ServerModelException((BaseResponse) model);
                    }
                    //检查data是否是空数据
                    if (isCheckDataNull(model) && ((BaseResponse) model).getData() == null) {
                        throw new ServerModelException((BaseResponse) model);
                    }
                }
                onNextResponse(model);
            } else {
                // A null model is reported as an error rather than passed on.
                throw new NullPointerException("onNext(t) is null");
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Every error reaching this observer is reported to BuglyManager after the parent's
        // handling.
        BuglyManager.postCatchedException(e);
    }

    @Override
    public void showError(CharSequence params, Throwable e, ErrorHandler<CharSequence> handler) {
        if (e instanceof ServerModelException) {
            // Codes 10401 and 1500 both mean token failure; the LoginActivity check keeps several
            // failing requests from each starting login again, and the return means no generic
            // error message is shown.
            if (10401 == ((ServerModelException) e).getCode()
                    || 1500 == ((ServerModelException) e).getCode()) {
                //token验证失败
                //跳转到登录页并清除登录信息
                if(!ActivityManager.getInstance().isContainsActivity(LoginActivity.class)){
                    T.showToastError(R.string.message_error_reset);
                    AccountManager.getInstance().nativeLogin(MainApplication.getContext());
                    AccountManager.getInstance().logout();
                }
                return;
            }
        }
        // Code 1511 leads to the phone-binding route instead of the generic error, again only when
        // PhoneBindActivity is not already open.
        if (e instanceof ServerModelException && 1511 == ((ServerModelException) e).getCode()) {
            //没绑定手机状态
            //跳转到PhoneBindActivity
            if(!ActivityManager.getInstance().isContainsActivity(PhoneBindActivity.class)){
                T.showToastError(R.string.message_error_nobind);
                ARouter.getInstance().build("/main/phone_bind").navigation();
            }
        } else {
            super.showError(params, e, handler);
        }
    }

    /**
     * 是否检查data为空
     */
    protected boolean isCheckDataNull(@NonNull M t) {
        // By default only an ObjectResponse may have null data; subclasses override this to relax
        // or tighten the check.
        return !(t instanceof ObjectResponse);
    }

    @Override
    protected CharSequence buildErrorParams(Throwable e) {
        // Only HTTP 500 gets the server message; any other HttpException code falls through to the
        // default.
        if (e instanceof HttpException && ((HttpException) e).code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            return MainApplication.getRes().getText(R.string.message_error_server);
        } else if (e instanceof SocketTimeoutException) {
            return MainApplication.getRes().getText(R.string.message_error_timeout);
        } else if (e instanceof ServerModelException) {
            if (TextUtils.isEmpty(e.getMessage())) {
                return MainApplication.getRes().getText(R.string.message_error_data);
            } else {
                // The server's own message is shown as-is when it is non-empty.
                return e.getMessage();
            }
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return MainApplication.getRes().getText(R.string.message_error_network);
        } else {
            return buildDefaultErrorParams(e);
        }
    }

    /**
     * Last fallback in buildErrorParams; subclasses such as DialogObserver override it.
     */
    protected CharSequence buildDefaultErrorParams(Throwable e) {
        return MainApplication.getRes().getText(R.string.message_error_fail);
    }

    /**
     * Receives only a non-null model that passed the response checks in onNext.
     */
    public abstract void onNextResponse(@NonNull M model);
}
