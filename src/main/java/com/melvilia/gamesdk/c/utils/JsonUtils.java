/*
 * Parses server replies leniently: text that is null or not a JSON object becomes null, and its
 * code and message then read as empty strings.
 */
package com.melvilia.gamesdk.c.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies: {"code":0,"msg":"...","data":{...}}, code 0 is success
 */
public class JsonUtils {

    public static boolean isJsonValid(String json) {
        return toJsonObject(json) != null;
    }

    public static JSONObject toJsonObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean isSuccess(String json) {
        // optString turns a numeric code 0 into "0", so both 0 and "0" count as success; a missing
        // code gives "" and fails.
        return "0".equals(getCode(json));
    }

    public static String getCode(String json) {
        JSONObject object = toJsonObject(json);
        return object == null ? "" : object.optString("code");
    }

    public static String getMessage(String json) {
        JSONObject object = toJsonObject(json);
        return object == null ? "" : object.optString("msg");
    }

}
