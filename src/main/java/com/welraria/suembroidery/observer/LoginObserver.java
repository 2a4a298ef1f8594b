/*
 * Login observer that stores the returned user data in AccountManager and shows a loading dialog
 * with login-specific texts. A cancelled third-party login shows no error, and a missing platform
 * app gets its own message.
 */
package com.welraria.suembroidery.observer;

import android.content.Context;

import com.welraria.suembroidery.MainApplication;
import com.welraria.suembroidery.R;
import com.welraria.suembroidery.manager.AccountManager;
import com.welraria.suembroidery.response.LoginResponse;
import com.dyhdyh.rxumeng.social.exception.UmengPlatformCancelException;
import com.dyhdyh.rxumeng.social.exception.UmengPlatformInstallException;
import com.dyhdyh.subscriber.handler.ErrorHandler;

public class LoginObserver extends DialogObserver<LoginResponse> {

    public LoginObserver(Context context) {
        this(context, R.string.message_login_loading, R.string.message_error_login);
    }

    public LoginObserver(Context context, int loadingResId, int errorResId) {
        super(context, loadingResId, errorResId);
    }

    @Override
    public void onNextResponse(LoginResponse result) {
        // Runs only after the base checks passed.
        AccountManager.getInstance().putUserInfoModel(result.getData());
    }

    @Override
    public void showError(CharSequence params, Throwable e, ErrorHandler<CharSequence> handler) {
        // A user cancelling the platform login is silent; no toast or other error handling runs.
        if (!(e instanceof UmengPlatformCancelException)) {
            if(e instanceof UmengPlatformInstallException){
                params = MainApplication.getRes().getString(R.string.message_error_not_install);
            }
            super.showError(params, e, handler);
        }
    }
}
