/*
 * Call adapter that returns an Observable of the parsed body. It delegates to
 * ObservableGsonResponse for the request and conversion, then maps each Response through
 * ResponseFunction to produce T.
 */
package com.welraria.suembroidery.request;

import com.lzy.okgo.adapter.AdapterParam;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;

import io.reactivex.Observable;

public class ObservableMapResponse<T> implements CallAdapter<T, Observable<T>>
{
    private ObservableGsonResponse mObservableResponse;

    public ObservableMapResponse(Class<T> clazz)
    {
        // Built once per adapter and reused for every call adapted with it.
        mObservableResponse = new ObservableGsonResponse<>(clazz);
    }

    @Override
    public Observable<T> adapt(Call<T> call, AdapterParam param)
    {
        return mObservableResponse.adapt(call, param).map(new ResponseFunction<T>());
    }
}
