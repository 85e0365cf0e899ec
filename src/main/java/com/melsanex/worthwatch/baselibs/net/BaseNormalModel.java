/*
 * Outer wrapper shared by all replies, holding only the result flag as a string.
 */
package com.melsanex.worthwatch.baselibs.net;

/**
 * Description: 所有接口共有的外层，result 为 "1" 时成功
 */
public class BaseNormalModel {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
