/*
 * Base type of request callbacks. The hooks run in this order: onBefore, then validateResponse
 * and, when it passes, parseNetworkResponse, then onResponse or onError, then onAfter. Each hook
 * receives the id set on the builder.
 */
package com.alneno.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 请求回调；parseNetworkResponse 在子线程，其余在主线程
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * 返回 false 时按失败处理，默认只接受 2xx
     */
    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
