/*
 * Bridges the HTTP layer to a MyActivity. It can show a loading dialog while a request runs,
 * records the status code and the raw Response on the worker thread, and forwards results to the
 * activity's onStringResponse or onError. Each step runs from the Callback hooks in their fixed
 * order, and dismissing the dialog does not cancel the request.
 */
package com.melsanex.worthwatch.baselibs.net;

import android.app.AlertDialog;
import android.content.Context;

import com.alneno.okhttputils.callback.StringCallback;
import com.melsanex.worthwatch.ui.base.MyActivity;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 把请求结果交给页面：成功时给出内容、Response 和请求 id，
 * HTTP 错误状态和请求失败都交给 onError，带上状态码（请求没有得到响应时为 0）
 */
public class MyStringCallback extends StringCallback {
    private Context mContext;
    private String loadingText;
    private MyActivity listener;
    private boolean showLoading;
    private boolean cancelable;
    private AlertDialog loadingDialog;
    private Response mResponse;
    /**
     * Stays 0 until validateResponse runs, so a request that never got a response reports 0.
     */
    private int code;

    public MyStringCallback(Context context, String text, MyActivity listener, boolean showLoading) {
        this(context, text, listener, showLoading, true);
    }

    public MyStringCallback(Context context, String text, MyActivity listener, boolean showLoading, boolean cancelable) {
        this.mContext = context;
        this.loadingText = text;
        this.listener = listener;
        this.showLoading = showLoading;
        this.cancelable = cancelable;
    }

    @Override
    public void onBefore(Request request, int id) {
        if (showLoading) {
            // onBefore runs on the thread that calls execute, so that thread must be the UI thread
            // when showLoading is set.
            loadingDialog = new AlertDialog.Builder(mContext).setMessage(loadingText).setCancelable(cancelable).show();
        }
    }

    @Override
    public void onAfter(int id) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean validateResponse(Response response, int id) {
        code = response.code();
        return super.validateResponse(response, id);
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // Stored so that onResponse can pass on the headers and status. By then the body has
        // already been read and closed.
        mResponse = response;
        return super.parseNetworkResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        listener.onError(call, e, code, id);
    }

    @Override
    public void onResponse(String response, int id) {
        listener.onStringResponse(response, mResponse, id);
    }
}
