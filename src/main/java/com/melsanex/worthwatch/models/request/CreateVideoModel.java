/*
 * Submission payload whose fields are set only by the constructor and have no getters. All seven
 * parameters are Strings, so passing them out of order still compiles and silently fills the wrong
 * fields.
 */
package com.melsanex.worthwatch.models.request;

/**
 * Description: 投稿时提交的视频信息
 */
public class CreateVideoModel {

    private String title;
    private String description;
    private String img;
    private String source;
    private String name;
    private String url;
    private String token;

    public CreateVideoModel(String title, String description, String img, String source, String name, String url, String token) {
        this.title = title;
        this.description = description;
        this.img = img;
        this.source = source;
        this.name = name;
        this.url = url;
        this.token = token;
    }
}
