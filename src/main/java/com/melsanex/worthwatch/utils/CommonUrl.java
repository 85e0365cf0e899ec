/*
 * Holds app-wide network settings: timeouts, the JSON media type, server base addresses, and one
 * endpoint URL paired with one integer request id for each server call. The id lets a shared
 * response handler tell which call a reply belongs to. Every field is static but not final, so any
 * code can reassign it at runtime.
 */
package com.melsanex.worthwatch.utils;

import okhttp3.MediaType;

/**
 * Description: Constant property class.
 */

public class CommonUrl {

    /**
     * 60 * 1000 = 60000, which is one minute if read as milliseconds.
     */
    public static int timeOut = 60 * 1000;  // 超时一分钟

    /**
     * 120 * 1000 = 120000, twice timeOut.
     */
    public static int timeOutTwo = 120 * 1000;  // 超时两分钟
    //--------------------------------------------------------

    public static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Same text as the one passed to JSON above, kept as a plain string.
     */
    public static String ContentType = "application/json; charset=utf-8";

    //--------------------------------------------------------
    // 服务器地址
    public static String hostUrl = "http://www.video-service.example/rest/";
    /**
     * The upload type is fixed in the query string, and both the video and the image upload URLs
     * below are set to this same value.
     */
    public static String hostUrl_Up = "http://www.video-service.example/upload?uploadType=img";
    /**
     * ImageUrl and VideoUrl hold the same address.
     */
    public static String ImageUrl = "http://www.video-service.example:8001/sk/";
    public static String VideoUrl = "http://www.video-service.example:8001/sk/";


    //--------------------------------------------------------
    /**
     * 主页视频列表
     */

    public static String Url_HomePage = hostUrl + "video/list/";

    /**
     * Request ids run 1 to 16 with no repeats; a new id should not reuse one.
     */
    public static int NET_HOME_PAGE_ID = 1; // 主页查询的id

    /**
     * 收到推荐video  Relevant
     */
    public static String Url_RelevantPage = hostUrl + "video/relate/";

    /**
     * Url_RelevantPage and Url_Relevant_Video share the path "video/relate/" but carry different
     * ids (2 and 11), so replies can still be told apart.
     */
    public static int NET_RELEVANT_PAGE_ID = 2; //收到推荐video 页 查询的id

    /**
     * 查询视频明细
     */
    public static String Url_VideoDetail = hostUrl + "video/";

    public static int NET_VIDEO_DETAIL_ID = 3; // 视频明细查询的id

    /**
     * 浏览记录
     */

    public static String Url_BrowseRecord = hostUrl + "video/history/";

    public static int NET_BROWSE_RECORD_ID = 4; // 浏览记录id

    /**
     * 删除浏览记录
     */

    public static String Url_Delete_BrowseRecord = hostUrl + "vu/browsingHistory/del/";

    public static int NET_DELETE_BROWSE_RECORD_ID = 5; // 删除浏览记录id


    /**
     * to add user record
     */

    public static String Url_Add_UserRecord = hostUrl + "user/createUserRecord";

    public static int NET_ADD_USER_RECORD_ID = 6; // 创建用户记录id

    /**
     * to upload video file
     */

    public static String Url_UploadVideo = hostUrl_Up;

    /**
     * Upload ids 7 and 8 point at one URL, so only the id tells a video upload from an image
     * upload.
     */
    public static int NET_UPLOAD_VIDEO_ID = 7;

    /**
     * to upload Image file
     */

    public static String Url_UploadImage = hostUrl_Up;

    public static int NET_UPLOAD_IMAGE_ID = 8;

    /**
     * 上传视频的其他信息
     */
    public static String Url_Create_Video = hostUrl + "video/create";

    public static int NET_CREATE_VIDEO_ID = 9;

    /**
     * 我上传过的视频
     */
    public static String Url_MyCreate_Video = hostUrl + "video/my/";

    public static int NET_MY_CREATE_VIDEO_ID = 10;

    /**
     * 根据"视频id"找对应的推荐视频
     */
    public static String Url_Relevant_Video = hostUrl + "video/relate/";

    public static int NET_RELEVANT_VIDEO_ID = 11;

    /**
     * 登录
     */
    public static String Url_Login = hostUrl + "user/login";

    public static int NET_LOGIN_ID = 12;

    /**
     * 发送验证码，后接 手机号/类型（1 注册，2 找回密码）
     */
    public static String Url_Send_Code = hostUrl + "user/sendCode/";

    public static int NET_SEND_CODE_ID = 13;

    /**
     * 注册
     */
    public static String Url_Register = hostUrl + "user/register";

    public static int NET_REGISTER_ID = 14;

    /**
     * 找回密码
     */
    public static String Url_Reset_Password = hostUrl + "user/resetPassword";

    public static int NET_RESET_PASSWORD_ID = 15;

    /**
     * 修改密码，需要登录后的 cookie
     */
    public static String Url_Modify_Password = hostUrl + "user/modifyPassword";

    public static int NET_MODIFY_PASSWORD_ID = 16;

}
