/*
 * Builds parameter maps for statistics events and sends them to the stat service found through
 * MicroContext's service manager. Every map carries device_id, name and status. Some builders also
 * add consumption_time, data_length or error_code.
 */
package com.tuya.reactnativesweeper.util;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {
    /**
     * Values for the status entry; FAIL also decides whether buildParamsWithErrorCode adds
     * error_code.
     */
    public final static int SUCCESS = 1;
    public final static int FAIL = 0;

    /**
     * The service lookup runs first, but the event is dropped without notice when the map is null,
     * the key is empty, or no service is registered.
     */
    public static void pushSweeperLog(String eventKey, Map<String, Object> parameterMap) {
        StatService statService =
                MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (parameterMap == null) {
            return;
        }

        if (TextUtils.isEmpty(eventKey)) {
            return;
        }

        if (statService != null) {
            statService.eventObjectMap(eventKey, parameterMap);
        }
    }

    /**
     * error_code is added only when status equals FAIL, even if errorcode is null; HashMap accepts
     * null values.
     */
    public static Map<String, Object> buildParamsWithErrorCode(String devId, String name, int status, String errorcode) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device_id", devId);
        paramMap.put("name", name);
        paramMap.put("status", status);
        if (status == FAIL) {
            paramMap.put("error_code", errorcode);
        }
        return paramMap;
    }

    public static Map<String, Object> buildParams(String devId, String name, int status) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device_id", devId);
        paramMap.put("name", name);
        paramMap.put("status", status);
        return paramMap;
    }

    /**
     * time is stored as given, so a null Long becomes a null consumption_time entry.
     */
    public static Map<String, Object> buildParams(String devId, String name, Long time, int status) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device_id", devId);
        paramMap.put("name", name);
        paramMap.put("status", status);
        paramMap.put("consumption_time", time);
        return paramMap;
    }

    /**
     * Adds data_length to the fields of the timed builder.
     */
    public static Map<String, Object> buildParams(String devId, String name, Long size, Long time, int status) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device_id", devId);
        paramMap.put("name", name);
        paramMap.put("status", status);
        paramMap.put("consumption_time", time);
        paramMap.put("data_length", size);
        return paramMap;
    }

    /**
     * error_code is added whenever errorcode is non-empty, whatever the status.
     */
    public static Map<String, Object> buildParams(String devId, String name, int status, String errorcode) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device_id", devId);
        paramMap.put("name", name);
        paramMap.put("status", status);
        if (!TextUtils.isEmpty(errorcode)) {
            paramMap.put("error_code", errorcode);
        }
        return paramMap;
    }
}
