/*
 * Gson shape of a video list response: a result string and a body of items, each with id, title,
 * name, image, url and source. BodyBean is Serializable so one item can travel in an Intent extra,
 * as VideoWebViewActivity does. Callers check body for null and for emptiness before they use it.
 */
package com.melsanex.worthwatch.models.response;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 视频列表（主页、推荐、浏览记录、我的视频）
 */
public class HomePageListModel {

    private String result;
    private List<BodyBean> body;

    public String getResult() {
        return result;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private long video_id;
        private String title;
        private String name;
        private String img;
        private String url;
        private String source;

        public long getVideo_id() {
            return video_id;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getSource() {
            return source;
        }
    }
}
