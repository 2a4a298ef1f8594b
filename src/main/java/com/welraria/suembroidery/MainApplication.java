/*
 * Keeps the running application in a static field, set in onCreate, so the static getters can
 * reach its context and resources anywhere; startup work and deferred setup are handed to a helper
 * object built in the constructor.
 */
package com.welraria.suembroidery;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;

public class MainApplication extends MultiDexApplication {
    private static MainApplication mInstance;

    private MainApplicationLike mLike;

    /**
     * Any static getter called before onCreate has run finds mInstance null and throws
     * NullPointerException.
     */
    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    public static MainApplication getApplication() {
        return mInstance;
    }

    public static Resources getRes() {
        return mInstance.getResources();
    }

    public MainApplication() {
        mLike = new MainApplicationLike();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;

        mLike.onCreate(this);
    }

    public void lazyInit() {
        mLike.lazyInit(this);
    }
}
