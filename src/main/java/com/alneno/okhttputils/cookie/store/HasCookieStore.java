/*
 * Lets an object hand out the CookieStore it keeps cookies in.
 */
package com.alneno.okhttputils.cookie.store;

public interface HasCookieStore
{
    CookieStore getCookieStore();
}
