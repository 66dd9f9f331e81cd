/*
 * Owns one OkHttpClient that HttpRequest, in this package, uses for every call.
 */
package com.solmelio.gansu.common.http.request;

import okhttp3.OkHttpClient;

/**
 * 请求共用的 HTTP 客户端
 */
public class RequestConfig {
    final OkHttpClient client = new OkHttpClient();
}
