/*
 * Turns raw JSON text, such as version or splash files, into result objects: it wraps the text as
 * data next to a computed _success, then lets Gson fill the requested class.
 */
package com.solmelio.gansu.dao.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

/**
 * 无外层包装的 JSON 作为 data；空或无法解析时 _success 为 false
 */
public class ResponseParser {

    public static VersionUpdateResult parseVersionUpdate(String json) {
        return parse(json, VersionUpdateResult.class);
    }

    public static SplashADResult parseSplashAd(String json) {
        return parse(json, SplashADResult.class);
    }

    /**
     * Only a JSON object counts as success. An array, a bare value or empty text is still stored
     * as data, but with _success false; text that fails to parse leaves data unset, so "<html>"
     * gives false either way.
     */
    private static <T> T parse(String json, Class<T> cls) {
        JsonObject result = new JsonObject();
        try {
            JsonElement data = JsonParser.parseString(json);
            result.addProperty("_success", data.isJsonObject());
            result.add("data", data);
        } catch (RuntimeException e) {
            result.addProperty("_success", false);
        }
        return new Gson().fromJson(result, cls);
    }
}
