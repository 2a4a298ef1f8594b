/*
 * Wraps Bugly crash reporting behind a static debug switch. init records the flag and, outside
 * debug, sets channel and upload process, starts reporting and tags the current user. In debug
 * mode every other method returns at once. Before init runs, DEBUG is false, so those methods call
 * Bugly directly.
 */
package com.welraria.suembroidery.manager;

import android.app.Application;

import com.welraria.suembroidery.response.model.UserInfo;
import com.welraria.suembroidery.utils.ProcessUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyManager {
    private static boolean DEBUG = false;

    public static void init(Application application, boolean debug) {
        DEBUG = debug;
        if (DEBUG) {
            return;
        }

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application.getApplicationContext());
        strategy.setAppChannel(ChannelManager.getChannel());
        // Reports are uploaded only from the process ProcessUtils identifies as the main one.
        strategy.setUploadProcess(ProcessUtils.isMainProcess(application.getApplicationContext()));

        CrashReport.initCrashReport(application.getApplicationContext(), "YOUR_BUGLY_APP_ID", DEBUG, strategy);

        // A user already logged in at startup is tagged right away; AccountManager.logout later
        // calls unbindUser.
        if (AccountManager.getInstance().isLogin()) {
            bindUser();
        }
    }

    /**
     * 非debug模式执行
     */
    public static void run(Runnable runnable) {
        if (DEBUG) {
            return;
        }
        runnable.run();
    }

    public static void postCatchedException(final Throwable e) {
        run(new Runnable() {
            @Override
            public void run() {
                CrashReport.postCatchedException(e);
            }
        });
    }

    public static void bindUser() {
        if (DEBUG) {
            return;
        }
        final UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // The stored profile id becomes the Bugly user id; without a profile no id is set.
            CrashReport.setUserId(String.valueOf(userInfo.getId()));
        }
    }

    public static void unbindUser() {
        if (DEBUG) {
            return;
        }
        CrashReport.setUserId(null);
    }
}
