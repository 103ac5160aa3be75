/*
 * Builds parameter maps for analytics events and sends them through the StatService found in the
 * service manager. Each builder puts device_id, name and status, and some variants add
 * consumption_time or error_code. Sending is skipped silently when the service, the map or the
 * event key is missing.
 */
package com.tuya.smart.rnplugin.tyrctlasermanager;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {


    public static final String SWEEPER_BITMAP_TO_IMAGE_BASE64_EVENT_KEY = "ty_7qev98oxcrox38lgw1ngb9jthzh8oatm";
    public static final String SWEEPER_BITMAP_TO_IMAGE_BASE64_TAG = "ty_sweeper_bitmap_to_image_base64";

    /**
     * These values are stored under "status", and buildParamsWithErrorCode compares against FAIL.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;
    /**
     * 大数据打点入口
     */

    public static void pushSweeperLog(String eventKey, Map<String, Object> parameterMap) {
        // The service lookup runs on every call, so events are dropped without error whenever no
        // StatService is registered.
        StatService service = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service == null) {
            return;
        }

        if (parameterMap == null) {
            return;
        }

        if (android.text.TextUtils.isEmpty(eventKey)) {
            return;
        }
        service.eventObjectMap(eventKey, parameterMap);

    }

    /**
     * 包含错误码的打点参数
     */
    public static Map<String, Object> buildParamsWithErrorCode(String devId, String name, int status, String errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", devId);
        params.put("name", name);
        params.put("status", status);
        if (status == FAIL) {
            params.put("error_code", errorCode);
        }
        return params;
    }

    /**
     * 打点参数
     */
    public static Map<String, Object> buildParams(String devId, String name, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", devId);
        params.put("name", name);
        params.put("status", status);
        return params;
    }

    /**
     * 包含耗时的打点参数
     */
    public static Map<String, Object> buildParams(String devId, String name, Long time, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", devId);
        params.put("name", name);
        params.put("status", status);
        params.put("consumption_time", time);
        return params;
    }

    /**
     * 包含错误码的打点参数
     */
    public static Map<String, Object> buildParams(String devId, String name, int status, String errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", devId);
        params.put("name", name);
        params.put("status", status);
        if (!TextUtils.isEmpty(errorCode)) {
            params.put("error_code", errorCode);
        }
        return params;
    }
}
