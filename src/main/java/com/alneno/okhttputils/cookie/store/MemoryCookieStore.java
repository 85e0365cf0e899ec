/*
 * Keeps cookies in memory, grouped by host name, and nothing outlives the process. add files
 * cookies under url.host() only, and get filters that host's list with Cookie.matches. Expired
 * entries are dropped lazily, when get scans past them. Every public method is synchronized on the
 * store.
 */
package com.alneno.okhttputils.cookie.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Description: 按主机保存 cookie 的内存实现，同名 cookie 以新值替换旧值，过期的不再返回
 */
public class MemoryCookieStore implements CookieStore {
    /**
     * hostCookies inserts an empty list for any host it has not seen, so a key can exist with no
     * cookies.
     */
    private final Map<String, List<Cookie>> allCookies = new LinkedHashMap<>();

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> old = hostCookies(url.host());
        // Only the name is compared within the host's list. Same-name cookies in one batch also
        // replace each other, so the last one wins.
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = old.iterator();
            while (it.hasNext()) {
                if (it.next().name().equals(cookie.name())) it.remove();
            }
            old.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Iterator<Cookie> it = hostCookies(url.host()).iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Expired entries are removed from the stored list, not just skipped.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        for (List<Cookie> list : allCookies.values()) cookies.addAll(list);
        return cookies;
    }

    @Override
    public synchronized boolean remove(HttpUrl url, Cookie cookie) {
        return hostCookies(url.host()).remove(cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        allCookies.clear();
        return true;
    }

    private List<Cookie> hostCookies(String host) {
        List<Cookie> list = allCookies.get(host);
        if (list == null) {
            list = new ArrayList<>();
            allCookies.put(host, list);
        }
        return list;
    }
}
