/*
 * Treats a null list the same as an empty one, so callers need no separate null check.
 */
package com.tuya.smart.pipelinemanager.core.utils;

import java.util.List;

public class BaseUtils {
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
