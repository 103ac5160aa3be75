/*
 * Converts a string-keyed map of simple values into either an Android Bundle or a React Native
 * WritableMap. Both use the same type dispatch and differ only in how they handle null values.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.utils.PanelUtils;

import java.util.Map;

public class TypesUtil {
    /**
     * mapData must be non-null. Null values are skipped, so their keys are absent from the Bundle.
     */
    public static <T> Bundle mapToBundle(Map<String, T> mapData) {
        Bundle result = new Bundle();
        for (Map.Entry<String, T> entry : mapData.entrySet()) {
            String jsKey = entry.getKey();
            T o = entry.getValue();
            if (o == null) {
                // skip null val
                continue;
            }
            // Based on the java type of the object, put it into the Bundle
            // with the correct 'put*' method.
            if (o instanceof String) {
                result.putString(jsKey, (String) o);
            } else if (o instanceof Number) {
                // Only Integer keeps an int slot; every other Number becomes a double, e.g. a Long
                // 5 becomes 5.0 and a Float 1.5f becomes 1.5.
                if (o instanceof Integer) {
                    result.putInt(jsKey, (Integer) o);
                } else {
                    result.putDouble(jsKey, ((Number) o).doubleValue());
                }
            } else if (o instanceof Boolean) {
                result.putBoolean(jsKey, (Boolean) o);
            } else if (PanelUtils.isGlobalDebug()) {
                throw new IllegalArgumentException(
                        "Could not convert " + o.getClass());
            }
        }
        return result;
    }

    public static <T> WritableMap mapToNativeMap(Map<String, T> mapData) {
        WritableMap result = Arguments.createMap();
        for (Map.Entry<String, T> entry : mapData.entrySet()) {
            String jsKey = entry.getKey();
            T o = entry.getValue();
            if (o == null) {
                // Unlike mapToBundle, a null value keeps its key as an explicit JS null.
                result.putNull(jsKey);
                continue;
            }
            // Based on the java type of the object, put it into the WritableMap
            // with the correct 'put*' method.
            if (o instanceof String) {
                result.putString(jsKey, (String) o);
            } else if (o instanceof Number) {
                if (o instanceof Integer) {
                    result.putInt(jsKey, (Integer) o);
                } else {
                    result.putDouble(jsKey, ((Number) o).doubleValue());
                }
            } else if (o instanceof Boolean) {
                result.putBoolean(jsKey, (Boolean) o);
            } else if (PanelUtils.isGlobalDebug()) {
                throw new IllegalArgumentException(
                        "Could not convert " + o.getClass());
            }
        }
        return result;
    }
}
