/*
 * Stand-in for React Native: a map handed to JS.
 */
package com.facebook.react.bridge;

import java.util.Map;

public interface WritableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    Map<String, Object> toHashMap();
}
