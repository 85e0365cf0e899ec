/*
 * Request for any other method, given the method name and a prepared body. HEAD ignores the body
 * and puts the parameters on the URL; every other method sends the body and does not use the
 * parameters.
 */
package com.alneno.okhttputils.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Description: PUT、DELETE、HEAD、PATCH 等其他方法；HEAD 不带请求体，参数拼在地址上
 */
public class OtherRequest extends OkHttpRequest {
    private RequestBody requestBody;
    private String method;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
        this.requestBody = requestBody;
        this.method = method;
    }

    @Override
    protected RequestBody buildRequestBody() {
        return requestBody;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        if ("HEAD".equals(method)) {
            return builder.url(GetRequest.appendParams(url, params)).head().build();
        }
        // OkHttp rejects a null body for methods that require one, such as PUT or PATCH, and
        // rejects any body on GET.
        return builder.method(method, requestBody).build();
    }
}
