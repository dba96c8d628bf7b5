package com.selvalin.yjy.utils;

import com.google.gson.Gson;

/**
 * Description: JSON 解析（Gson）。格式不对时抛出 Gson 的 JsonSyntaxException。
 */
public class JsonUtils {

    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return sGson.fromJson(json, cls);
    }
}
