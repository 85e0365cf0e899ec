/*
 * Collects the URL, tag, headers, id and query parameters for a GET, and builds a RequestCall from
 * a GetRequest.
 */
package com.alneno.okhttputils.builder;

import com.alneno.okhttputils.request.GetRequest;
import com.alneno.okhttputils.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {
    @Override
    public RequestCall build() {
        return new GetRequest(url, tag, params, headers, id).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Creates an insertion-ordered map on first use, and a repeated key replaces the earlier
     * value. After params(map), new pairs are written into that caller's map.
     */
    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
