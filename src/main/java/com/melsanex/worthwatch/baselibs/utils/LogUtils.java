/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package com.melsanex.worthwatch.baselibs.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "WorthWatch";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
