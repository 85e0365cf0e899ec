/*
 * String helpers for file names and mobile numbers.
 */
package com.melsanex.worthwatch.baselibs.utils;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 路径最后一个 / 之后的部分
     */
    public static String getFileName(String path) {
        // With no '/' the index is -1, so the whole string is returned; a trailing '/' gives an
        // empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 11 位、以 13 到 19 开头的手机号
     */
    public static boolean isMobileNumber(CharSequence number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
