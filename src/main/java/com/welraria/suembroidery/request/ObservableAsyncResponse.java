/*
 * Adapter that yields parsed response bodies like its parent but moves the threading. The request
 * runs on the I/O scheduler, and results and errors arrive on the Android main thread.
 */
package com.welraria.suembroidery.request;

import com.lzy.okgo.adapter.AdapterParam;
import com.lzy.okgo.adapter.Call;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ObservableAsyncResponse<T> extends ObservableMapResponse<T>
{
    public ObservableAsyncResponse(Class<T> clazz)
    {
        super(clazz);
    }

    @Override
    public Observable<T> adapt(Call<T> call, AdapterParam param)
    {
        // subscribeOn affects the upstream request wherever it is placed. observeOn comes last, so
        // subscriber callbacks run on the main thread.
        return super.adapt(call, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
