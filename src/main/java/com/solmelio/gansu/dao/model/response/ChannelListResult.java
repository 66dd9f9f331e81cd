/*
 * Channel list answer that Gson fills with id, list and children; each one stays null when the
 * JSON lacks it.
 */
package com.solmelio.gansu.dao.model.response;

import com.google.gson.JsonArray;
import com.solmelio.gansu.common.base.CommonResponse;

/**
 * 栏目列表
 */
public class ChannelListResult extends CommonResponse {
    private String id;
    private JsonArray list;
    /**
     * Null for a child list whose answer has no children key, as the channel test expects.
     */
    private JsonArray children;

    public String getId() {
        return id;
    }

    public JsonArray getList() {
        return list;
    }

    public void setList(JsonArray list) {
        this.list = list;
    }

    public JsonArray getChildren() {
        return children;
    }

    public void setChildren(JsonArray children) {
        this.children = children;
    }
}
