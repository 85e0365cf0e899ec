/*
 * Interface for a request builder that takes parameters as a whole map or one key-value pair at a
 * time.
 */
package com.alneno.okhttputils.builder;

import java.util.Map;

/**
 * Description: 构建网络请求的时候添加参数用的接口
 *
 */
public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
