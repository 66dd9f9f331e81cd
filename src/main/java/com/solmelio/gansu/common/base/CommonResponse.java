/*
 * Base result that Gson fills from a JSON answer: _success stays false unless the JSON sets it,
 * and data holds the payload.
 */
package com.solmelio.gansu.common.base;

import com.google.gson.JsonElement;

/**
 * 接口返回：是否成功与 data
 */
public class CommonResponse {
    public boolean _success;
    private JsonElement data;

    public void set_success(boolean _success) {
        this._success = _success;
    }

    public JsonElement getData() {
        return data;
    }
}
