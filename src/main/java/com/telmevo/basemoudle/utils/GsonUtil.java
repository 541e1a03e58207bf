/*
 * Converts objects to and from JSON with one shared Gson instance; jsonToBean suits non-generic
 * classes only, because cls carries no type arguments.
 */
package com.telmevo.basemoudle.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String beanToJson(Object bean) {
        return gson.toJson(bean);
    }

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
