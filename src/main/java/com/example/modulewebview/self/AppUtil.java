/*
 * Small helpers for the module: flattening a JSONObject into string pairs and reporting whether a
 * package is installed as 1 or 0.
 */
package com.example.modulewebview.self;

import android.content.Context;

import com.example.modulealibcv5.APICloudAliBcV5;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppUtil {

    /**
     * JSONObject 转为 Map（值取字符串）
     */
    public static Map<String, String> jsonToHashMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString gives each value as text, so numbers become strings and nested objects
            // become their JSON text. A null argument fails at keys().
            map.put(key, jsonObject.optString(key));
        }
        return map;
    }

    /**
     * 应用是否已安装：1 已安装，0 未安装
     */
    public static int checkApkExist(Context context, String packageName) {
        return APICloudAliBcV5.checkApkExist(context, packageName) ? 1 : 0;
    }
}
