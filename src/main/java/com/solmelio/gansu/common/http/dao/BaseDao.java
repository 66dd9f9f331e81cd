/*
 * Base for data-access classes, keeping the RequestConfig whose HTTP client their requests share.
 */
package com.solmelio.gansu.common.http.dao;

import android.content.Context;

import com.solmelio.gansu.common.http.request.RequestConfig;

/**
 * DAO 的基类
 */
public class BaseDao {
    protected RequestConfig requestContext;

    public BaseDao(Context context, RequestConfig requestContext) {
        this.requestContext = requestContext;
    }
}
