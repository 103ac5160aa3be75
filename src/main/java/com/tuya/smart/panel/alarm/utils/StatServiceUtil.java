/*
 * Reports an analytics event through the StatService that the service manager finds, choosing the
 * event id and its single parameter from codeType.
 */
package com.tuya.smart.panel.alarm.utils;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatServiceUtil {

    /**
     * 数据统计
     */
    public static void recordLog(Object objectMap, int codeType) {
        StatService sStatService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        String eventId = "";
        final int CODE_NAME = 0x01;
        final int CODE_PUSH = 0x02;

        Map<String, Object> map = new HashMap<>();
        // Code 1 needs a String and records it as alias; code 2 needs an AlarmTimerBean and
        // records its app push flag as isOn. A mismatched object or any other code leaves the map
        // empty and the event id at its initial value, and the event is still sent.
        switch (codeType) {
            case CODE_NAME:
                if (objectMap instanceof String) {
                    map.put("alias", objectMap + "");
                    eventId = "38252ce844725667a077854e92516c7b";
                }
                break;
            case CODE_PUSH:
                if (objectMap instanceof AlarmTimerBean) {
                    map.put("isOn", ((AlarmTimerBean) objectMap).isIsAppPush());
                    eventId = "7eb0eec9c6683e4937b5c9e010c2c0f0";
                }
                break;
        }
        // Nothing is reported when no StatService is registered with the service manager.
        if (sStatService != null) {
            sStatService.eventObjectMap(eventId, map);
        }

    }
}
