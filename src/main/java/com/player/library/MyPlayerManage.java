/*
 * Gives one shared manager object, created the first time getSuperManage is called. The manager is
 * used to make MyPlayer views from a Context.
 */
package com.player.library;

import android.content.Context;

public class MyPlayerManage {
    public static MyPlayerManage videoPlayViewManage;
    private MyPlayer videoPlayView;

    /**
     * 初始化管理器,构造函数私有化
     */
    private MyPlayerManage() {
    }

    /**
     * 创建管理器
     *
     * @return videoPlayViewManage
     */
    public static MyPlayerManage getSuperManage() {//确保只存在一个管理器
        // The null check is not synchronized, so first calls made at the same time from two
        // threads could each build a manager.
        if (videoPlayViewManage == null) {
            videoPlayViewManage = new MyPlayerManage();
        }
        return videoPlayViewManage;
    }

    /**
     * 初始化VideoPlayView
     *
     * @param context Context
     * @return MyPlayer
     */
    public MyPlayer initialize(Context context) {
        // A new player is built on every call, and the manager does not reuse any of them.
        return new MyPlayer(context);
    }
}
