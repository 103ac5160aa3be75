/*
 * Converts Java data into React Native bridge maps and arrays and emits events to a panel's JS.
 * The two recursive converters walk nested Map and List values and insert already-built
 * ReadableMap and ReadableArray values directly. Any other type becomes a string. The JSON, bean
 * and schema helpers first use fastjson to reach a Map, then reuse those converters.
 */
package com.tuya.smart.panel.base.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.List;
import java.util.Map;

/**
 * Sends native events to a panel's JS, and turns Java maps and lists (fastjson's included) into
 * the maps and arrays handed to JS.
 */
public class TYRCTCommonUtil {
    /**
     * Protected: all members are static, but subclasses may still extend the class.
     */
    protected TYRCTCommonUtil() {
    }

    /** Does nothing while the panel's React instance isn't running. */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.emit(eventName, params);
        }
    }

    public static WritableMap parseToWritableMap(Map<String, ?> map) {
        WritableMap writableMap = Arguments.createMap();
        // A null map gives an empty map, never null.
        if (map == null) {
            return writableMap;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value == null) {
                writableMap.putNull(key);
            } else if (value instanceof Boolean) {
                writableMap.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                writableMap.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                writableMap.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Map) {
                writableMap.putMap(key, parseToWritableMap((Map<String, ?>) value));
            } else if (value instanceof List) {
                writableMap.putArray(key, parseToWritableArray((List<?>) value));
            } else if (value instanceof ReadableMap) {
                writableMap.putMap(key, (ReadableMap) value);
            } else if (value instanceof ReadableArray) {
                writableMap.putArray(key, (ReadableArray) value);
            } else {
                // Any other object, such as a String or an enum, is stored as its toString text.
                writableMap.putString(key, value.toString());
            }
        }
        return writableMap;
    }

    /**
     * Uses the same type rules as the map converter, in list order. A null list gives an empty
     * array.
     */
    public static WritableArray parseToWritableArray(List<?> list) {
        WritableArray array = Arguments.createArray();
        if (list == null) {
            return array;
        }
        for (Object value : list) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof Map) {
                array.pushMap(parseToWritableMap((Map<String, ?>) value));
            } else if (value instanceof List) {
                array.pushArray(parseToWritableArray((List<?>) value));
            } else if (value instanceof ReadableMap) {
                array.pushMap((ReadableMap) value);
            } else if (value instanceof ReadableArray) {
                array.pushArray((ReadableArray) value);
            } else {
                array.pushString(value.toString());
            }
        }
        return array;
    }

    /** A JSON object text (such as a DP report) as a map for JS; an empty map for no text. */
    public static WritableMap parseToWritableMap(String json) {
        // Null or empty text gives an empty map. Text that isn't valid JSON makes JSON.parseObject
        // throw.
        return parseToWritableMap(json == null || json.isEmpty() ? null : JSON.parseObject(json));
    }

    /** A bean (such as a product's standard schema) as a map for JS, by its JSON properties. */
    public static WritableMap parseToWritableMap(Object bean) {
        // JSON.toJSON turns the bean into a JSONObject, which the Map overload then converts. A
        // null bean gives an empty map.
        return parseToWritableMap(bean == null ? null : (JSONObject) JSON.toJSON(bean));
    }

    /** A device's DP schema as the list of DP descriptions the panel reads. */
    public static WritableArray schemaParseToWritableArray(Map<String, SchemaBean> schemaMap) {
        WritableArray array = Arguments.createArray();
        if (schemaMap != null) {
            for (SchemaBean schema : schemaMap.values()) {
                // The Object cast selects the bean overload, so each SchemaBean becomes a map of
                // its JSON properties, in the order the map returns its values. A null map gives
                // an empty array.
                array.pushMap(parseToWritableMap((Object) schema));
            }
        }
        return array;
    }

    /** A product's panel configuration (JSON text) as a map for JS. */
    public static WritableMap panelConfigToWritableMap(String panelConfig) {
        // Uses the String overload, so a null or empty config gives an empty map.
        return parseToWritableMap(panelConfig);
    }
}
