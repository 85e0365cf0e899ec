/*
 * Keeps one random device UUID in preferences and hands it out as the token for requests and for
 * the startup record.
 */
package com.melsanex.worthwatch.utils;

import com.melsanex.worthwatch.baselibs.utils.PreferenceUtils;
import com.melsanex.worthwatch.ui.base.MyApplication;

import java.util.UUID;

/**
 * Description: 本机的标识，第一次用到时生成并保存，之后不变
 */
public class PhoneInformationUtil {
    private static final String KEY_UUID = "UUID";

    public static String getUUID() {
        MyApplication app = MyApplication.getMyApplication();
        String uuid = PreferenceUtils.getString(app, KEY_UUID);
        // Empty means no UUID was stored yet; the new one is saved so later calls return the same
        // value.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtils.putString(app, KEY_UUID, uuid);
        }
        return uuid;
    }
}
