package com.welraria.suembroidery;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;
import com.dyhdyh.manager.ActivityManager;
import com.lzy.okgo.OkGo;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.welraria.suembroidery.manager.AccountManager;
import com.welraria.suembroidery.manager.BuglyManager;
import com.welraria.suembroidery.manager.ChannelManager;
import com.welraria.suembroidery.manager.ConfigManager;
import com.welraria.suembroidery.manager.oss.AppOSSAuthCredentialsProvider;
import com.welraria.suembroidery.manager.oss.OSSManager;
import com.welraria.suembroidery.request.RequestURL;
import com.welraria.suembroidery.utils.ProcessUtils;
import com.welraria.suembroidery.widget.view.emoji.EmoticonManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Start-up work of MainApplication. onCreate sets up what every screen needs; lazyInit starts the
 * services that may run only after the user has accepted the first-run agreement.
 */
public class MainApplicationLike {
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    private static final String OSS_BUCKET = "suembroidery";

    private boolean mLazyInitialized;

    public void onCreate(Application app) {
        MMKV.initialize(app);
        app.registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        if (isDebug(app)) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        // The route tables are registered before init, so routes and ARouter's own services work
        // also where its dex scan finds no table (nothing generates a root table for them here).
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("main", new ARouter$$Group$$main());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(app);
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder()
                .addInterceptor(new AppHeaderInterceptor())
                .build());
    }

    public void lazyInit(Application app) {
        if (mLazyInitialized || !ProcessUtils.isMainProcess(app)) {
            return;
        }
        mLazyInitialized = true;
        boolean debug = isDebug(app);
        // Statistics upload only from release builds.
        if (!debug) {
            UMConfigure.init(app, UMENG_APP_KEY, ChannelManager.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        BuglyManager.init(app, debug);
        // The system property suembroidery.oss.endpoint points uploads at another server.
        OSSManager.getInstance().init(app, System.getProperty("suembroidery.oss.endpoint", OSS_ENDPOINT), OSS_BUCKET,
                new AppOSSAuthCredentialsProvider(RequestURL.get("oss/sts")), debug);
        ConfigManager.getInstance().requestGlobalConfig();
        AccountManager.getInstance().requestRefreshToken();
        AccountManager.getInstance().requestAccountInfo();
        EmoticonManager.getInstance().preloadEmoticons(app);
    }

    private static boolean isDebug(Application app) {
        return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Gives every API request the app's headers and, when logged in, the access token. A request
     * with the header no_auth goes without the token, and the marker itself is not sent.
     */
    static class AppHeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder()
                    .header("X-App-Version", String.valueOf(102))
                    .header("X-App-Version-Name", "1.0.2")
                    .header("X-App-Platform", "android")
                    .header("Accept", "application/json");
            String accessToken = AccountManager.getInstance().getAccessToken();
            if (request.header("no_auth") != null) {
                builder.removeHeader("no_auth");
            } else if (!TextUtils.isEmpty(accessToken)) {
                builder.header("Authorization", accessToken);
            }
            return chain.proceed(builder.build());
        }
    }
}
