/*
 * Parses JSON text with fastjson and returns the parsed object's backing map.
 */
package com.tuya.smart.camera.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** JSON helpers of the camera bundle. */
public class JsonUtil {
    /** A JSON object's entries as a map; null for text that is no JSON object. */
    public static Map<String, Object> toMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            // The inner map is the object's own storage, so changes made to it show in the object.
            return object == null ? null : object.getInnerMap();
        } catch (RuntimeException e) {
            // A parse error lands here and gives null.
            return null;
        }
    }
}
