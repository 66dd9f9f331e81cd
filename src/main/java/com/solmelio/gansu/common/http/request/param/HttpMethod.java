/*
 * Request kinds: POST sends a form, POSTFILE a multipart body, GET and DOWNLOAD a query string.
 */
package com.solmelio.gansu.common.http.request.param;

/**
 * 请求方式
 */
public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
