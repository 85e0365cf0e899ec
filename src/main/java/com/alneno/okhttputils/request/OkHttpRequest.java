/*
 * Holds the data of one request and prepares a Request.Builder in the constructor with the URL,
 * tag and headers. Subclasses supply the body and the method through buildRequestBody and
 * buildRequest, which generateRequest runs in that order.
 */
package com.alneno.okhttputils.request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Description: 一个请求的数据，build() 得到可执行的 RequestCall
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    /**
     * Shared by the constructor and buildRequest. Subclasses may set the URL again, as GetRequest
     * does when it appends the query.
     */
    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        // Because the request is constructed inside each builder's build(), a null URL fails there
        // rather than at enqueue.
        if (url == null) {
            throw new IllegalArgumentException("url 不能为空");
        }
        builder.url(url).tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                headerBuilder.add(header.getKey(), header.getValue());
            }
        }
        // headers replaces all headers on the builder, so exactly the entries of the given map are
        // sent.
        builder.headers(headerBuilder.build());
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        return buildRequest(buildRequestBody());
    }

    public int getId() {
        return id;
    }
}
