/*
 * Entry point for sending HTTP requests through one shared OkHttpClient and handing the results to
 * a Callback on the Android main thread. The static factories start a request description,
 * RequestCall turns it into an OkHttp Call on the client returned by getInstance, and execute
 * enqueues that call. OkHttp runs the inner callback on its own worker thread, where the response
 * is checked and parsed. The outcome is then posted through a main-looper Handler as onError or
 * onResponse, each followed by onAfter. cancelTag cancels calls by the tag stored on their
 * request.
 */
package com.alneno.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.alneno.okhttputils.builder.GetBuilder;
import com.alneno.okhttputils.builder.HeadBuilder;
import com.alneno.okhttputils.builder.PostFormBuilder;
import com.alneno.okhttputils.builder.PostStringBuilder;
import com.alneno.okhttputils.callback.Callback;
import com.alneno.okhttputils.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Description: 网络请求入口，持有一个 OkHttpClient，回调都回到主线程
 */
public class OkHttpUtils {

    /**
     * volatile so that the double-checked read in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every result posted below runs on the UI thread, whatever
     * thread OkHttp delivered on.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
    }

    /**
     * Replaces any existing instance on each call. RequestCall asks getInstance for the client
     * when it builds a call, so a custom client, such as one carrying a CookieJarImpl, only takes
     * effect for calls built after this runs.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        synchronized (OkHttpUtils.class) {
            mInstance = new OkHttpUtils(okHttpClient);
        }
        return mInstance;
    }

    /**
     * Falls back to a default OkHttpClient when initClient was never called.
     */
    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(null);
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static HeadBuilder head() {
        return new HeadBuilder();
    }

    /**
     * Precondition: requestCall.buildCall has already run, otherwise getCall returns null;
     * RequestCall.execute keeps this order.
     */
    public void execute(final RequestCall requestCall, final Callback callback) {
        final int id = requestCall.getOkHttpRequest().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Each branch posts exactly one result. Any exception, including one thrown from
                // validateResponse or parseNetworkResponse, is reported through onError as well.
                try {
                    // A call cancelled after its response arrived is still reported as a failure
                    // and is never parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("请求已取消"), callback, id);
                    } else if (!callback.validateResponse(response, id)) {
                        // For example, a 404 checked by the default validateResponse gives an
                        // IOException whose message ends with 404.
                        sendFailResultCallback(call, new IOException("请求失败，状态码 " + response.code()), callback, id);
                    } else {
                        sendSuccessResultCallback(callback.parseNetworkResponse(response, id), callback, id);
                    }
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback, id);
                } finally {
                    // Runs after parsing, so parseNetworkResponse may read the body but cannot
                    // keep the stream for later use.
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    private void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * 取消带有该 tag 的请求，排队中和进行中的都会取消
     */
    public void cancelTag(Object tag) {
        // Both lists are scanned because a call still waiting in the queue is not yet among the
        // running calls. tag must not be null, and it is compared with equals, so distinct but
        // equal tags match.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
