/*
 * Sorts the device's active network into one integer code by asking the system
 * ConnectivityManager. Calling getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
 */
package com.player.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Description: 网络状态相关类
 */

public class NetUtils {

    /**
     * 判断手机网络类型
     *
     * @param context Context
     * @return 0:无网络 1:未连接 2:以太网 3:wifi 4:移动网络 -1:其他
     */
    public static int getNetworkType(Context context) {
        // The default of 1 is kept when a network exists but is not connected.
        int netType = 1;
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        // No active network at all gives 0.
        if (info == null) {
            netType = 0;
        } else {
            if (info.isConnected()) {
                // Only a connected network reaches the type checks below: Ethernet gives 2 and
                // Wi-Fi gives 3.
                if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    netType = 2;
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = 3;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subType = info.getSubtype();
                    // The listed 2G, 3G and LTE subtypes all give 4. Any subtype not listed, such
                    // as NETWORK_TYPE_NR or NETWORK_TYPE_UNKNOWN, falls to default and gives -1.
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = 4;
                            break;
                        default:
                            netType = -1;
                            break;
                    }
                } else {
                    // Connected networks of other transport types, such as Bluetooth or VPN, give
                    // -1.
                    netType = -1;
                }
            }
        }
        return netType;
    }

}
