/*
 * Sends one statistics event recording where a recharge entrance was opened, tagged with the
 * source and product id.
 */
package com.tuya.smart.sim.api.util;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * 物联网卡统计工具类
 */
public class IotCardStatUtils {

    public static final String STAT_TYPE_DEVICE_SETTING = "1";
    public static final String STAT_TYPE_PANEL_DIALOG = "2";

    public static void uploadRechargeEntranceSource(String source, String pid) {
        StatService statService = (StatService) MicroContext.findServiceByInterface("com.tuya.smart.statapi.StatService");
        // When no stat service is registered, the event is dropped silently.
        if (statService == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("source", source);
        paramsMap.put("pid", pid);
        statService.event("ty_K64ruIODXOqSXyrRoVGsBvAVB7KjoyOE", paramsMap);
    }
}
