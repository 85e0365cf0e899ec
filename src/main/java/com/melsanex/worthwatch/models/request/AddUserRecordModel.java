/*
 * Device record that MyApplication builds once at startup: token is the device UUID, device the
 * phone model, version the app version name, and net_type the network type at launch.
 */
package com.melsanex.worthwatch.models.request;

/**
 * Description: 启动时上报的设备记录
 */
public class AddUserRecordModel {

    private String token;
    private String device;
    private String version;
    private int net_type;

    public AddUserRecordModel(String token, String device, String version, int net_type) {
        this.token = token;
        this.device = device;
        this.version = version;
        this.net_type = net_type;
    }
}
