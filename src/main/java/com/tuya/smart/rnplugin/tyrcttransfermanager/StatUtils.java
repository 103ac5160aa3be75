/*
 * Builds parameter maps for sweeper statistics events and sends them through the StatService found
 * in the service manager. Every build method puts device_id, name and status; they differ only in
 * when error_code is added. Callers build a map first, then pass it to pushSweeperLog with one of
 * the event-name constants.
 */
package com.tuya.smart.rnplugin.tyrcttransfermanager;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {
    /**
     * Status values written into the status field; FAIL also decides whether
     * buildParamsWithErrorCode adds error_code.
     */
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;
    public static final String TY_SWEEPER_START_CONNECT = "ty_sweeper_start_connect";
    public static final String TY_SWEEPER_TRANSFERDATA = "ty_sweeper_transferData";
    public static final String TY_SWEEPER_RECEIVE_MESSAGE = "ty_sweeper_receive_message";
    public static final String TY_SWEEPER_SUBSCRIBE_ON = "ty_sweeper_subscribe_on";
    public static final String TY_SWEEPER_SUBSCRIBE_OFF = "ty_sweeper_subscribe_off";

    public static void pushSweeperLog(String eventName,Map<String,Object>paramMap){
        StatService service = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        // Each guard drops the event silently: no stat service, a null map or an empty event name
        // sends nothing.
        if (service==null){
            return;
        }
        if (paramMap==null){
            return;
        }
        if (TextUtils.isEmpty(eventName)){
            return;
        }
        service.eventObjectMap(eventName,paramMap);
    }

    public static Map<String,Object> buildParamsWithErrorCode(String devId,String dps,int status,String errorCode){
        Map<String,Object> map = new HashMap<>();
        map.put("device_id",devId);
        map.put("name",dps);
        map.put("status",status);
        // Keyed on the status, not the code: FAIL with a null code still stores error_code as
        // null, while SUCCESS with a code omits it.
        if (status==FAIL){
            map.put("error_code",errorCode);
        }
        return map;
    }

    public static Map<String,Object> buildParams(String devId,String dps,int status){
        Map<String,Object> map = new HashMap<>();
        map.put("device_id",devId);
        map.put("name",dps);
        map.put("status",status);
        return map;
    }

    public static Map<String,Object> buildParams(String devId,String dps,int status,String errorCode){
        Map<String,Object> map = new HashMap<>();
        map.put("device_id",devId);
        map.put("name",dps);
        map.put("status",status);
        // Keyed on the code instead: SUCCESS with code E1 keeps error_code, while FAIL with an
        // empty code omits it.
        if (!TextUtils.isEmpty(errorCode)){
            map.put("error_code",errorCode);
        }
        return map;
    }
}
