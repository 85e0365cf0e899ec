/*
 * POST whose body is the given string, sent with the given media type or as text/plain in UTF-8
 * when none is given; the parameters are not sent.
 */
package com.alneno.okhttputils.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringRequest extends OkHttpRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType;

    public PostStringRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, String content, MediaType mediaType, int id) {
        super(url, tag, params, headers, id);
        // Checked after super, so a null URL is reported before a null content.
        if (content == null) {
            throw new IllegalArgumentException("content 不能为空");
        }
        this.content = content;
        this.mediaType = mediaType == null ? MEDIA_TYPE_PLAIN : mediaType;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // OkHttp encodes the string with the media type's charset, or with UTF-8 when the type
        // names none.
        return RequestBody.create(mediaType, content);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }
}
