package com.alneno.okhttputils.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Description: Cookie Store 存储类，给该类可以添加 删除 获取 cookie 信息
 */
public interface CookieStore
{

    void add(HttpUrl uri, List<Cookie> cookie);

    /**
     * Returns cookies for one URL, while getCookies returns every stored cookie.
     */
    List<Cookie> get(HttpUrl uri);

    List<Cookie> getCookies();

    boolean remove(HttpUrl uri, Cookie cookie);

    boolean removeAll();
}
