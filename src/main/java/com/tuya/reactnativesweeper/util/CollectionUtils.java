/*
 * Static helpers that treat a null collection or map as empty; the private constructor keeps the
 * class from being instantiated.
 */
package com.tuya.reactnativesweeper.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks for the sweeper map's point, area and room lists.
 */
public class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
