/*
 * Parses JSON into the given class, with a new Gson on each call.
 */
package com.zalravan.law.utils;

import com.google.gson.Gson;

public class JsonUtil {

    public static <T> T JsonToObject(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
