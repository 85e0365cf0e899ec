/*
 * Builds a POST whose body depends on the file list. With no files it is a URL-encoded FormBody of
 * the parameters. Otherwise it is a multipart/form-data body with one part per parameter, followed
 * by one part per file.
 */
package com.alneno.okhttputils.request;

import com.alneno.okhttputils.builder.PostFormBuilder;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormRequest extends OkHttpRequest {
    private List<PostFormBuilder.FileInput> files;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<PostFormBuilder.FileInput> files, int id) {
        super(url, tag, params, headers, id);
        this.files = files;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A null list and an empty list both give the plain form, and with no parameters the form
        // body is empty.
        if (files == null || files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        for (PostFormBuilder.FileInput fileInput : files) {
            // Looks up the content type from the file name's extension through the JDK file name
            // map. A name whose extension the map does not know falls back to
            // application/octet-stream.
            String type = URLConnection.getFileNameMap().getContentTypeFor(fileInput.filename);
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            // The file's contents are read when OkHttp writes the body, not here.
            multipart.addFormDataPart(fileInput.key, fileInput.filename, RequestBody.create(mediaType, fileInput.file));
        }
        return multipart.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }
}
