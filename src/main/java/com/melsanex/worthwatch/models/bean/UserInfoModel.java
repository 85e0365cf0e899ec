/*
 * Plain data holder for one user record: a string id, username, password, display name and a long
 * request time, with an empty constructor, a full constructor and a getter and setter for each
 * field.
 */
package com.melsanex.worthwatch.models.bean;

/**
 * Entity mapped to table USER_INFO_MODEL.
 */
public class UserInfoModel {

    private String userId;
    private String username;
    private String passWord;
    private String name;
    /**
     * Primitive, so it is 0 when never set; the DAO writes it to a NOT NULL column.
     */
    private long requestTime;

    public UserInfoModel() {
    }

    /**
     * Argument order matches the table's column order, which the DAO's first readEntity relies on
     * when it builds an entity from a cursor row.
     */
    public UserInfoModel(String userId, String username, String passWord, String name, long requestTime) {
        this.userId = userId;
        this.username = username;
        this.passWord = passWord;
        this.name = name;
        this.requestTime = requestTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

}
