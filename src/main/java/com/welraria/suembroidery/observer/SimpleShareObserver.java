/*
 * Share observer that shows a loading dialog with share texts and a success toast for most
 * platforms. A cancelled share shows no error, and a missing platform app gets its own message.
 */
package com.welraria.suembroidery.observer;

import android.content.Context;

import com.welraria.suembroidery.MainApplication;
import com.welraria.suembroidery.R;
import com.welraria.suembroidery.widget.T;
import com.dyhdyh.rxumeng.social.exception.UmengPlatformCancelException;
import com.dyhdyh.rxumeng.social.exception.UmengPlatformInstallException;
import com.dyhdyh.subscriber.handler.ErrorHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SimpleShareObserver extends DialogObserver<SHARE_MEDIA> {

    public SimpleShareObserver(Context context) {
        super(context, R.string.message_loading_share, R.string.message_error_share);
    }

    @Override
    public void onNextResponse(SHARE_MEDIA result) {
        // Any platform not listed here, including a null result, gets the success toast.
        if(SHARE_MEDIA.WEIXIN != result && SHARE_MEDIA.WEIXIN_CIRCLE != result && SHARE_MEDIA.INSTAGRAM != result
                && SHARE_MEDIA.FACEBOOK != result){
            //微信，微信朋友圈，INS，Facebook不弹出
            T.showToastSuccess(R.string.message_success_share);
        }

    }

    @Override
    public void showError(CharSequence params, Throwable e, ErrorHandler<CharSequence> handler) {
        if (!(e instanceof UmengPlatformCancelException)) {
            if(e instanceof UmengPlatformInstallException){
                // Replaces the message built by buildErrorParams before the normal error handling
                // runs.
                params = MainApplication.getRes().getText(R.string.message_error_not_install);
            }
            super.showError(params, e, handler);
        }
    }
}
