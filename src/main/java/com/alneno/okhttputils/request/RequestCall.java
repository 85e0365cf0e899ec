/*
 * Wraps one OkHttpRequest and creates its OkHttp Call on demand, optionally with per-call
 * timeouts. buildCall generates the Request, shows it to the callback's onBefore, and picks the
 * client from OkHttpUtils. execute then hands this object to OkHttpUtils, which reads the call
 * back through getCall. Each buildCall creates a new Call.
 */
package com.alneno.okhttputils.request;

import com.alneno.okhttputils.OkHttpUtils;
import com.alneno.okhttputils.callback.Callback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Description: 可执行的请求；设置了超时的调用用一个只对它生效的 client
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;
    private Call call;

    /**
     * In milliseconds. Zero, the default, or any negative value keeps the shared client's setting.
     */
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public Call buildCall(Callback callback) {
        Request request = okHttpRequest.generateRequest();
        if (callback != null) {
            // Runs on the thread that calls execute, before the call is created or enqueued.
            callback.onBefore(request, okHttpRequest.getId());
        }
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
            // newBuilder keeps the original client's dispatcher and connection pool, so cancelTag
            // still finds calls made through the derived client.
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        call = client.newCall(request);
        return call;
    }

    public void execute(Callback callback) {
        buildCall(callback);
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
