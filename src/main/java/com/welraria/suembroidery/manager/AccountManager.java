/*
 * Holds the signed-in account in an MMKV store named user_info: the access token, the full token
 * with expiry and refresh token, the serialized profile and the push device token. Login state is
 * just whether the stored access token is non-empty; hasLogin opens LoginActivity when it is not.
 * Network calls go through UserRequest and write their results back into the same store. Logout
 * clears the whole store and notifies analytics, push, EventBus listeners and crash reporting. One
 * lazily created instance is shared by all callers.
 */
package com.welraria.suembroidery.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welraria.suembroidery.MainApplication;
import com.welraria.suembroidery.R;
import com.welraria.suembroidery.activities.LoginActivity;
import com.welraria.suembroidery.component.OkGoController;
import com.welraria.suembroidery.event.LogoutEvent;
import com.welraria.suembroidery.observer.SimpleObserver;
import com.welraria.suembroidery.request.impl.UserRequest;
import com.welraria.suembroidery.response.LoginResponse;
import com.welraria.suembroidery.response.ObjectResponse;
import com.welraria.suembroidery.response.TokenResponse;
import com.welraria.suembroidery.response.model.UserInfo;
import com.welraria.suembroidery.response.model.UserInfoModel;
import com.welraria.suembroidery.response.model.UserToken;
import com.welraria.suembroidery.utils.DateUtils;
import com.welraria.suembroidery.utils.GsonUtils;
import com.dyhdyh.rxumeng.social.RxUmengSocial;
import com.dyhdyh.widget.loading.dialog.LoadingDialog;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class AccountManager {
    /**
     * Every key this class uses lives in this store, so clear() in logout removes tokens, profile
     * and push token together.
     */
    private final MMKV mMMKV;
    private static AccountManager mInstance;

    private AccountManager() {
        mMMKV = MMKV.mmkvWithID("user_info");
    }

    public static AccountManager getInstance() {
        // The lock ensures concurrent first calls create one instance; the return still reads
        // mInstance outside the lock.
        synchronized (AccountManager.class) {
            if (mInstance == null) {
                mInstance = new AccountManager();
            }
        }
        return mInstance;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public boolean hasLogin() {
        return hasLogin(null, null);
    }

    /**
     * Returns true with no side effect when logged in. Otherwise it starts LoginActivity from the
     * application context, passing targetPath and targetExtra along, and returns false so the
     * caller can stop.
     */
    public boolean hasLogin(String targetPath, Bundle targetExtra) {
        if (isLogin()) {
            return true;
        }
        nativeLogin(MainApplication.getContext(), targetPath, targetExtra);
        return false;
    }

    public void requestRefreshToken() {
        final UserToken tokenInfo = getTokenInfo();
        // There is nothing to refresh without a stored token or with an expiry that is zero or
        // negative.
        if (tokenInfo == null || tokenInfo.getExpires_at() <= 0) {
            return;
        }
        // refresh once the token is within 12 hours of expiring
        if (System.currentTimeMillis() >= DateUtils.millisecond(tokenInfo.getExpires_at()) - 43200000L) {
            // The refresh request sends both the stored refresh token and the current access token
            // taken from token_info.
            OkGoController.get(UserRequest.class)
                    .requestRefreshToken(tokenInfo.getRefresh_token(), tokenInfo.getAccess_token())
                    .subscribe(new SimpleObserver<TokenResponse>() {
                        @Override
                        public void onNextResponse(TokenResponse response) {
                            super.onNextResponse(response);
                            // The new token, with its expiry, replaces token_info too, so the next
                            // refresh sends the token in use.
                            final String accessToken = response.getData().getAccess_token();
                            // An empty new access token leaves both stored values untouched, so
                            // the previous token remains in use.
                            if (!TextUtils.isEmpty(accessToken)) {
                                mMMKV.putString("token_info", GsonUtils.toJson(response.getData()));
                                AccountManager.this.putAccessToken(accessToken);
                            }
                        }
                    });
        }
    }

    /**
     * Only builds the request; nothing is stored here, so the subscriber handles the response.
     */
    public Observable<LoginResponse> requestPhoneLogin(String phone, String code) {
        return OkGoController.get(UserRequest.class)
                .requestPhoneLogin(phone, code);
    }

    /**
     * First gets the user's data from the chosen social platform, then shows a loading dialog and
     * exchanges that data for a server login. The dialog appears only after platform auth succeeds
     * and is not dismissed in this method.
     */
    public Observable<LoginResponse> requestPlatformLogin(Activity activity, SHARE_MEDIA shareMedia) {
        return RxUmengSocial.get().setShareMedia(shareMedia)
                .getPlatformInfo(activity)
                .flatMap(umengAuthResult -> {
                    LoadingDialog.make(activity)
                            .setMessage(activity.getResources().getText(R.string.message_login_loading))
                            .show();
                    return OkGoController.get(UserRequest.class)
                            .requestPlatformLogin(shareMedia, umengAuthResult.getData());
                });
    }

    /**
     * Skipped when logged out; on success only the stored profile is replaced, and the tokens stay
     * as they are.
     */
    public void requestAccountInfo() {
        if (!isLogin()) {
            return;
        }
        OkGoController.get(UserRequest.class)
                .requestAccountInfo()
                .subscribe(new SimpleObserver<LoginResponse>() {
                    @Override
                    public void onNextResponse(@NonNull LoginResponse response) {
                        AccountManager.getInstance().putUserInfo(response.getData().getUser());
                    }
                });
    }

    /**
     * Local logout runs only after the server reports success, so a failed delete keeps the user
     * signed in locally.
     */
    public void requestDeleteAccountInfo() {
        if (!isLogin()) {
            return;
        }
        OkGoController.get(UserRequest.class)
                .requestDeleteAccountInfo()
                .subscribe(new SimpleObserver<ObjectResponse>() {
                    @Override
                    public void onNextResponse(@NonNull ObjectResponse response) {
                        AccountManager.this.logout();
                    }
                });
    }

    public void putAccessToken(final String accessToken) {
        mMMKV.putString("access_token", accessToken);
    }

    public String getAccessToken() {
        return mMMKV.getString("access_token", "");
    }

    public UserToken getTokenInfo() {
        return GsonUtils.fromJson(mMMKV.getString("token_info", ""), UserToken.class);
    }

    /**
     * Profile and token are stored independently, so a model carrying only one of them updates
     * just that part. The access token goes both into token_info and under its own key, which
     * isLogin reads.
     */
    public void putUserInfoModel(final UserInfoModel userInfoModel) {
        if (userInfoModel != null) {
            if (userInfoModel.getUser() != null) {
                putUserInfo(userInfoModel.getUser());
            }
            final UserToken tokenInfo = userInfoModel.getToken();
            if (tokenInfo != null) {
                mMMKV.putString("token_info", GsonUtils.toJson(tokenInfo));
                putAccessToken(tokenInfo.getAccess_token());
            }
        }
    }

    public void putUserInfo(final UserInfo userInfo) {
        mMMKV.putString("user_info", GsonUtils.toJson(userInfo));
    }

    public UserInfo getUserInfo() {
        return GsonUtils.fromJson(mMMKV.getString("user_info", ""), UserInfo.class);
    }

    /**
     * Returns 0 when no profile is stored, and logout then passes that 0 to PushManager.
     */
    public long getUserId() {
        final UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getId();
        }
        return 0;
    }

    /**
     * The user id is read before the store is cleared because deleteAlias needs it; after clear,
     * isLogin is false for every LogoutEvent subscriber.
     */
    public void logout() {
        // 页面统计退出登录
        MobclickAgent.onProfileSignOff();
        // 删除推送token别名
        PushManager.deleteAlias(getUserId());
        // 删除缓存
        mMMKV.clear();
        // 退出登录事件
        EventBus.getDefault().post(new LogoutEvent());
        // Bugly解绑用户
        BuglyManager.unbindUser();
    }

    /**
     * Empty tokens are ignored so a previously saved push token is not overwritten.
     */
    public void putPushToken(final String pushToken) {
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }
        mMMKV.putString("device_token", pushToken);
    }

    public String getPushToken() {
        return mMMKV.getString("device_token", "");
    }

    public void nativeLogin(Context context) {
        nativeLogin(context, null, null);
    }

    /**
     * A non-Activity context, such as the application context hasLogin passes, needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity. target_path and target_extra are added only
     * when present.
     */
    public void nativeLogin(Context context, String targetPath, Bundle targetExtra) {
        final Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(targetPath)) {
            intent.putExtra("target_path", targetPath);
        }
        if (targetExtra != null) {
            intent.putExtra("target_extra", targetExtra);
        }
        context.startActivity(intent);
    }
}
