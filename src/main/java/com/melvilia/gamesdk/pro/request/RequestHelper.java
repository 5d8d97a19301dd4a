package com.melvilia.gamesdk.pro.request;

import android.content.Context;

import com.melvilia.gamesdk.c.utils.ApkUtils;
import com.melvilia.gamesdk.pro.http.HttpCallback;
import com.melvilia.gamesdk.pro.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class RequestHelper {

    /**
     * Asks the server whether a newer version of the app is out
     */
    public static void request(Context context, HttpCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("version_name", ApkUtils.getApkVersion());
        HttpHelper.get(map, "sdk/update", callback);
    }

}
