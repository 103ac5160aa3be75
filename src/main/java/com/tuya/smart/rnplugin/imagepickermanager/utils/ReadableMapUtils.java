/*
 * Checks whether a React Native map holds a usable value for a key: the key must be present and
 * non-null, and String values must also be non-empty. Any other class, ReadableMap included,
 * passes once the key is present and non-null.
 */
package com.tuya.smart.rnplugin.imagepickermanager.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;

public class ReadableMapUtils {

    public static boolean hasAndNotEmpty(Class clazz, ReadableMap target, String key) {
        if (!target.hasKey(key)) {
            return false;
        }

        if (target.isNull(key)) {
            return false;
        }

        // Only String values get a content check. A key mapped to "" fails here, while a key
        // mapped to null has already failed above.
        if (String.class.equals(clazz)) {
            String value = target.getString(key);
            return !TextUtils.isEmpty(value);
        }

        return true;
    }

    public static boolean hasAndNotNullReadableMap(ReadableMap target, String key){
        return hasAndNotEmpty(ReadableMap.class, target, key);
    }

    public static  boolean hasAndNotEmptyString(ReadableMap target, String key){
        return hasAndNotEmpty(String.class, target, key);
    }
}
