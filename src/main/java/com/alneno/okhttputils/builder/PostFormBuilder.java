/*
 * Builder for form POSTs that gathers file parts as well as parameters. build passes both to
 * PostFormRequest, which sends a URL-encoded form when the file list is empty and a multipart body
 * otherwise.
 */
package com.alneno.okhttputils.builder;

import com.alneno.okhttputils.request.PostFormRequest;
import com.alneno.okhttputils.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 表单提交，带文件时以 multipart 发送
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    /**
     * Initialized here so that PostFormRequest always gets a list. Each addFile appends, so the
     * same field name can appear more than once.
     */
    private List<FileInput> files = new ArrayList<>();

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, files, id).build();
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * One file part: key is the form field name, and filename is both sent to the server and used
     * to guess the content type.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
