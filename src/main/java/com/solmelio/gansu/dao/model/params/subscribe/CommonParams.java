/*
 * Request fields kept in a HashMap; getMap returns the live map itself, and putting an existing
 * key replaces its value.
 */
package com.solmelio.gansu.dao.model.params.subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 随请求发送的参数
 */
public class CommonParams {
    private final Map<String, Object> map = new HashMap<>();

    public Map<String, Object> getMap() {
        return map;
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }
}
