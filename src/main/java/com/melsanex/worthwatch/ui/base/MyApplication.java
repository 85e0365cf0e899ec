/*
 * Sets up process-wide services once at startup and exposes them through a static instance. The
 * services are Fresco for images, an OkHttp client with an in-memory cookie store and a single
 * timeout, and a greenDAO session on the worthwatch-db database. The startup device record is
 * built here as well. Requests elsewhere take their headers from getHeaderSeting and a cookie
 * header from getCookie, which reads back the store installed here. The open main screen is also
 * kept here so other code can reach it.
 */
package com.melsanex.worthwatch.ui.base;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.alneno.okhttputils.OkHttpUtils;
import com.alneno.okhttputils.cookie.CookieJarImpl;
import com.alneno.okhttputils.cookie.store.HasCookieStore;
import com.alneno.okhttputils.cookie.store.MemoryCookieStore;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.melsanex.worthwatch.BuildConfig;
import com.melsanex.worthwatch.models.greendao.gen.DaoMaster;
import com.melsanex.worthwatch.models.greendao.gen.DaoSession;
import com.melsanex.worthwatch.models.greendao.gen.UserInfoModelDao;
import com.melsanex.worthwatch.models.request.AddUserRecordModel;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.melsanex.worthwatch.utils.PhoneInformationUtil;
import com.player.library.utils.NetUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Description: 应用入口：图片库、网络库（带 cookie）、数据库和启动时上报的设备记录
 */
public class MyApplication extends Application {

    /**
     * Assigned first in onCreate because PhoneInformationUtil.getUUID, called later in the same
     * method, reads it.
     */
    private static MyApplication myApplication;
    /**
     * Built once at startup, so it keeps the network type from launch.
     */
    public static AddUserRecordModel mAddUserRecordModel;
    private DaoSession daoSession;
    private Activity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        Fresco.initialize(this);
        // CommonUrl.timeOut is read as milliseconds for connect, read and write alike.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJarImpl(new MemoryCookieStore()))
                .connectTimeout(CommonUrl.timeOut, TimeUnit.MILLISECONDS)
                .readTimeout(CommonUrl.timeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(CommonUrl.timeOut, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "worthwatch-db");
        // Opened once here; every DAO obtained through getUserInfoModelDao shares this session.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        mAddUserRecordModel = new AddUserRecordModel(PhoneInformationUtil.getUUID(), Build.MODEL,
                BuildConfig.VERSION_NAME, NetUtils.getNetworkType(this));
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    public UserInfoModelDao getUserInfoModelDao() {
        return daoSession.getUserInfoModelDao();
    }

    /**
     * cookie 库里发往服务器地址的 cookie，写成请求头的值
     */
    public String getCookie() {
        // Relies on the cookie jar installed in onCreate, which this cast expects to expose its
        // store.
        HasCookieStore cookieJar = (HasCookieStore) OkHttpUtils.getInstance().getOkHttpClient().cookieJar();
        // Only cookies the store matches to CommonUrl.hostUrl are returned.
        List<Cookie> cookies = cookieJar.getCookieStore().get(HttpUrl.get(CommonUrl.hostUrl));
        StringBuilder header = new StringBuilder();
        // Builds name=value pairs separated by "; ": cookies a=1 and b=2 give "a=1; b=2", and no
        // cookies give an empty string.
        for (Cookie cookie : cookies) {
            if (header.length() > 0) header.append("; ");
            header.append(cookie.name()).append('=').append(cookie.value());
        }
        return header.toString();
    }

    public Map<String, String> getHeaderSeting() {
        // A fresh map on each call, so a caller may add to it without touching other requests.
        Map<String, String> headers = new HashMap<>();
        // The token header is the persistent device UUID, the same value sent as the startup
        // record's token.
        headers.put("token", PhoneInformationUtil.getUUID());
        headers.put("version", BuildConfig.VERSION_NAME);
        return headers;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
