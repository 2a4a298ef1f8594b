/*
 * OkRx2 adapter that puts a GsonConverter for the response class onto each request before the
 * parent adapts the call. The emitted Response then carries a parsed body.
 */
package com.welraria.suembroidery.request;

import com.lzy.okgo.adapter.AdapterParam;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;

public class ObservableGsonResponse<T> extends ObservableResponse<T>
{
    private Class<T> mResponseClass;

    public ObservableGsonResponse(Class<T> clazz)
    {
        mResponseClass = clazz;
    }

    @Override
    public Observable<Response<T>> adapt(Call<T> call, AdapterParam param)
    {
        // Must come before super.adapt, because the converter has to be in place on the request
        // before the call executes.
        call.getRequest().converter(GsonConverter.create(mResponseClass));
        return super.adapt(call, param);
    }
}
