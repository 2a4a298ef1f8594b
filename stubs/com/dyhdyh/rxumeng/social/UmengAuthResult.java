/*
 * Stand-in for the dyhdyh RxUmengSocial library (not served): a platform account's data.
 */
package com.dyhdyh.rxumeng.social;

import java.util.Map;

public class UmengAuthResult {
    private final Map<String, String> mData;

    public UmengAuthResult(Map<String, String> data) {
        mData = data;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
