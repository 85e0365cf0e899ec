/*
 * Parsed upload reply in which only body has a getter, so callers read each file's success flag
 * and stored URL but not the overall result.
 */
package com.melsanex.worthwatch.models.response;

import java.util.List;

/**
 * Description: 上传文件的应答，每个文件一项：是否成功和保存后的地址
 */
public class UploadVideoModel {

    private String result;
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private boolean successful;
        private String url;

        public boolean isSuccessful() {
            return successful;
        }

        public String getUrl() {
            return url;
        }
    }
}
