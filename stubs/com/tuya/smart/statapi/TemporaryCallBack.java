/*
 * Stand-in for the vendor's analytics service: hands a temporary event group's entries to the
 * caller, which returns what is to be sent (null: nothing).
 */
package com.tuya.smart.statapi;

import java.util.List;
import java.util.Map;

public interface TemporaryCallBack {
    List<Map<String, Object>> onHandler(String temporaryGroupId, String sessionId, List<Map<String, Object>> statBeanList);
}
