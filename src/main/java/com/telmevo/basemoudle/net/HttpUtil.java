/*
 * Sends form POSTs with OkHttp. getInstance() returns one shared client, and post() returns a
 * PostBuilder that collects a URL, key-sorted string params and named files. enqueue() builds a
 * url-encoded form body, or a multipart form if any file was added, and posts it asynchronously.
 * Results reach an IResponseHandler on OkHttp's background thread: onResponse for successful
 * codes, and onError for other codes or I/O failures.
 */
package com.telmevo.basemoudle.net;

import android.text.TextUtils;

import com.telmevo.basemoudle.baseApplication.BaseApplication;
import com.telmevo.basemoudle.net.response.IResponseHandler;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具：表单POST，有文件时用multipart
 */
public class HttpUtil {
    /**
     * Created on the first getInstance call and reused, so every request shares one OkHttpClient.
     */
    private static HttpUtil instance;
    private OkHttpClient client = new OkHttpClient();

    public static HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public PostBuilder post() {
        return new PostBuilder();
    }

    public class PostBuilder {
        private String url;
        /**
         * A TreeMap sends params sorted by key, and a repeated key keeps only its last value:
         * addParam("a","1") followed by addParam("a","2") sends a=2.
         */
        private TreeMap<String, String> params = new TreeMap<>();
        /**
         * Parallel lists: fileNames.get(i) is the form field for files.get(i), and addFile keeps
         * the two in step.
         */
        private List<String> fileNames = new ArrayList<>();
        private List<File> files = new ArrayList<>();

        public PostBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostBuilder addParams(TreeMap<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public PostBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * 添加用户令牌
         */
        public PostBuilder addTokenParam() {
            // Stores whatever the preference returns; enqueue replaces it whenever a token is
            // saved.
            params.put("token", SharedPreferencesUtil.getInstance().getToken(BaseApplication.getContext()));
            return this;
        }

        public PostBuilder addFile(String name, File file) {
            fileNames.add(name);
            files.add(file);
            return this;
        }

        /**
         * Each path becomes its own part under the same field name, so three paths give three
         * parts all called name.
         */
        public PostBuilder addFile(String name, List<String> paths) {
            for (String path : paths) {
                addFile(name, new File(path));
            }
            return this;
        }

        public void enqueue(final IResponseHandler responseHandler) {
            //保存了令牌就每次都带上
            String token = SharedPreferencesUtil.getInstance().getToken(BaseApplication.getContext());
            // With no saved token, a token added earlier through addTokenParam or addParam stays
            // as it was.
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
            RequestBody body;
            // Without files a url-encoded form is enough; any file turns the whole body into
            // multipart, params included.
            if (files.isEmpty()) {
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
                body = builder.build();
            } else {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
                for (int i = 0; i < files.size(); i++) {
                    File file = files.get(i);
                    // The part's filename is the file's own name, and every file goes out as
                    // application/octet-stream.
                    builder.addFormDataPart(fileNames.get(i), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
                body = builder.build();
            }
            // Request.Builder throws if url is null or not a valid HTTP URL, so url() must be
            // called before enqueue.
            Request request = new Request.Builder().url(url).post(body).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure has no HTTP status, so 0 is passed as the code.
                    responseHandler.onError(0, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body is read as a string in both branches, so an error response
                        // still passes the server's text to onError.
                        String result = response.body().string();
                        if (response.isSuccessful()) {
                            responseHandler.onResponse(response.code(), result);
                        } else {
                            responseHandler.onError(response.code(), result);
                        }
                    } catch (IOException e) {
                        // Reading the body failed after the headers arrived, so the real status
                        // code is still reported.
                        responseHandler.onError(response.code(), e.toString());
                    }
                }
            });
        }
    }
}
