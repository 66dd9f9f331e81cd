/*
 * Channel list parameters whose jsonPath is read by the DAO separately; extra fields go into the
 * inherited map.
 */
package com.solmelio.gansu.dao.model.params.main;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

/**
 * 栏目列表参数，jsonPath 为空时请求接口
 */
public class ChannelListParams extends CommonParams {
    private final String jsonPath;

    public ChannelListParams(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public String getJsonPath() {
        return jsonPath;
    }
}
