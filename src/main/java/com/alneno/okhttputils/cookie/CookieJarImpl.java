/*
 * Adapts a CookieStore to OkHttp's CookieJar. OkHttp calls saveFromResponse after each response
 * and loadForRequest before each request, and both delegate to the store while holding this
 * object's lock.
 */
package com.alneno.okhttputils.cookie;

import com.alneno.okhttputils.cookie.store.CookieStore;
import com.alneno.okhttputils.cookie.store.HasCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Description: 把响应里的 cookie 存进 CookieStore，并在之后对同一主机的请求里带上
 */
public class CookieJarImpl implements CookieJar, HasCookieStore {
    private final CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        // Rejected at construction because every later call uses the store directly.
        if (cookieStore == null) throw new IllegalArgumentException("cookieStore 不能为空");
        this.cookieStore = cookieStore;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    @Override
    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
