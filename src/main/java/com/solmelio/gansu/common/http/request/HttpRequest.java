/*
 * Sends one HTTP request through the OkHttp client of a RequestConfig and turns the answer into a
 * Gson object, a string or a status code. request, requestString and execute all go through send,
 * which rewrites the address against ConstApi.DOMAIN, builds a form, multipart or query request
 * from the HttpMethod, and returns the body text or, for DOWNLOAD, streams the body to a file
 * through download. Network errors, non-2xx statuses and parse errors are caught in the public
 * methods and returned as a failure value, not thrown.
 */
package com.solmelio.gansu.common.http.request;

import com.google.gson.Gson;
import com.solmelio.gansu.common.http.download.FileDownloader;
import com.solmelio.gansu.common.http.request.param.HttpMethod;
import com.solmelio.gansu.common.http.request.param.RequestParam;
import com.solmelio.gansu.common.util.LogUtil;
import com.solmelio.gansu.dao.constant.ConstApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一次 HTTP 请求：相对地址和以 HOST 开头的地址发往 ConstApi.DOMAIN
 */
public class HttpRequest {
    private static final Gson GSON = new Gson();
    /**
     * Base address or prefix; send appends the path passed to requestString or execute.
     */
    private final String url;
    private final RequestConfig config;

    public HttpRequest(String url, RequestConfig config) {
        this.url = url;
        this.config = config;
    }

    /**
     * Param names and value types matter: send uploads File values for POSTFILE, and download
     * looks for "file" and "callback".
     */
    public RequestParam param(String name, Object value) {
        return new RequestParam(name, value);
    }

    /**
     *  解析返回的 JSON，失败时返回 _success 为 false 的新实例
     */
    public <T> T request(Class<T> cls, HttpMethod method, Map<String, ?> map, RequestParam... params) {
        try {
            // Gson returns null for an empty body, so that case also reaches the fallback below.
            T result = GSON.fromJson(send("", method, map, params), cls);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            LogUtil.e(url + " " + e);
        }
        // Parsing "{}" builds an instance with every field at its default, so _success is false
        // and getData() is null.
        return GSON.fromJson("{}", cls);
    }

    /**
     *  返回响应文本，失败时为 null
     */
    public String requestString(String path, HttpMethod method, RequestParam... params) {
        try {
            // With a null map, GET and POST send no fields at all; params only reach the server as
            // POSTFILE files or as DOWNLOAD's target and listener.
            return send(path, method, null, params);
        } catch (Exception e) {
            LogUtil.e(url + path + " " + e);
            return null;
        }
    }

    /**
     *  成功时返回 0
     */
    public int execute(String path, HttpMethod method, RequestParam... params) {
        // A finished download returns "" rather than null, so it counts as success here.
        return requestString(path, method, params) == null ? -1 : 0;
    }

    private String send(String path, HttpMethod method, Map<String, ?> map, RequestParam... params) throws IOException {
        String address = url + path;
        // Example: HOST + "json/a.json" becomes DOMAIN + "json/a.json", and "api/list" becomes
        // DOMAIN + "api/list"; any other http or https address is used unchanged.
        if (address.startsWith(ConstApi.HOST)) {
            address = ConstApi.DOMAIN + address.substring(ConstApi.HOST.length());
        } else if (!address.startsWith("http://") && !address.startsWith("https://")) {
            address = ConstApi.DOMAIN + address;
        }
        Map<String, ?> fields = map == null ? Map.of() : map;
        Request.Builder request = new Request.Builder().url(address);
        if (method == HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            // String.valueOf turns a null value into the text "null" instead of failing.
            fields.forEach((key, value) -> form.add(key, String.valueOf(value)));
            request.post(form.build());
        } else if (method == HttpMethod.POSTFILE) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            fields.forEach((key, value) -> form.addFormDataPart(key, String.valueOf(value)));
            for (RequestParam param : params) {
                // Params whose value is not a File are skipped; map entries above become the text
                // parts.
                if (param.value instanceof File) {
                    File file = (File) param.value;
                    form.addFormDataPart(param.name, file.getName(), RequestBody.create(file, null));
                }
            }
            request.post(form.build());
        } else {
            // GET and DOWNLOAD both take this branch, so their map fields become query parameters.
            HttpUrl.Builder query = HttpUrl.get(address).newBuilder();
            fields.forEach((key, value) -> query.addQueryParameter(key, String.valueOf(value)));
            request.url(query.build());
        }
        // try-with-resources closes the response, so the body must be fully read or written inside
        // this block.
        try (Response response = config.client.newCall(request.build()).execute()) {
            // Throwing here keeps an error page from being parsed as a successful answer.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return method == HttpMethod.DOWNLOAD ? download(response.body(), params) : response.body().string();
        }
    }

    /**
     *  写入参数 file，向参数 callback 报告进度，失败时删除文件
     */
    private static String download(ResponseBody body, RequestParam... params) throws IOException {
        File file = null;
        FileDownloader.Task.ProgressListener callback = null;
        // If a name repeats, the last matching param wins.
        for (RequestParam param : params) {
            file = "file".equals(param.name) ? (File) param.value : file;
            callback = "callback".equals(param.name) ? (FileDownloader.Task.ProgressListener) param.value : callback;
        }
        if (callback == null) {
            callback = (current, total, finished) -> { };
        }
        long current = 0;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Example: if reads return 8192, 8192 and 3616 bytes, the listener sees 8192, 16384
            // and 20000, and current is 20000 after the loop.
            for (int n; (n = in.read(buffer)) != -1; current += n) {
                out.write(buffer, 0, n);
                callback.onProgress(current + n, body.contentLength(), false);
            }
        } catch (IOException e) {
            // A partly written file is removed before the error goes up to requestString, which
            // turns it into null.
            file.delete();
            throw e;
        }
        // The final report uses the byte count for both values, so it is complete even when
        // contentLength was -1.
        callback.onProgress(current, current, true);
        return "";
    }
}
