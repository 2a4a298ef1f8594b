/*
 * Stand-in for OkGo (not served): turns a Call into what the caller returns.
 */
package com.lzy.okgo.adapter;

public interface CallAdapter<T, R> {
    R adapt(Call<T> call, AdapterParam param);
}
