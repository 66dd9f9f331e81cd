/*
 * Immutable name–value pair; HttpRequest uploads File values and reads the names "file" and
 * "callback" for downloads.
 */
package com.solmelio.gansu.common.http.request.param;

/**
 * 带名字的请求参数
 */
public class RequestParam {
    public final String name;
    public final Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
