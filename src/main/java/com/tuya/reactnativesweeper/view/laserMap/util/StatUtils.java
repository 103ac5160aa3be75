/*
 * Builds statistics parameter maps keyed device_id, name and status, with optional
 * consumption_time or error_code. pushSweeperLog hands them to the stat service found through
 * MicroContext's service manager.
 */
package com.tuya.reactnativesweeper.view.laserMap.util;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {
    public final static int SUCCESS = 1;
    public final static int FAIL = 0;

    /**
     * Nothing is sent if the map is null, the event key is empty, or the service lookup finds
     * nothing.
     */
    public static void pushSweeperLog(String eventKey, Map<String, Object> parameterMap){
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if(parameterMap == null)
            return;

        if(TextUtils.isEmpty(eventKey))
            return;

        if(statService != null){
            statService.eventObjectMap(eventKey, parameterMap);
        }
    }

    /**
     * error_code is added only for status FAIL, and then even when errorcode is null.
     */
    public static Map<String, Object> buildParamsWithErrorCode(String devId, String name, int status, String errorcode){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device_id", devId);
        paramMap.put("name", name);
        paramMap.put("status", status);
        if(status == FAIL){
            paramMap.put("error_code", errorcode);
        }
        return paramMap;
    }

    public static Map<String, Object> buildParams( String devId, String name, int status){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device_id", devId);
        paramMap.put("name", name);
        paramMap.put("status", status);
        return paramMap;
    }

    /**
     * The Long time is put as given; null stays null.
     */
    public static Map<String, Object> buildParams(String devId, String name, Long time, int status){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device_id", devId);
        paramMap.put("name", name);
        paramMap.put("status", status);
        paramMap.put("consumption_time", time);
        return paramMap;
    }

    /**
     * error_code is added whenever errorcode is non-empty, whatever the status.
     */
    public static Map<String, Object> buildParams(String devId, String name, int status,String errorcode){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device_id", devId);
        paramMap.put("name", name);
        paramMap.put("status", status);
        if(!TextUtils.isEmpty(errorcode)){
            paramMap.put("error_code", errorcode);
        }
        return paramMap;
    }
}
