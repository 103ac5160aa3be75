/*
 * Sends click-event statistics through the StatService found in the service manager, keyed by the
 * opaque identifiers declared below. Both event overloads end in the same lookup. When no
 * StatService is registered, the event is dropped without error.
 */
package com.tuya.smart.message.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

public class StatUtils {

    /**
     * Each constant is an event key passed as-is to event(); the values are identifiers, not text
     * to display.
     */
    public final static String STAT_FAIMLY_MANAGER_ITEM_CLICK       = "12CcnbbvnPSaJjkkhgLba";
    public final static String STAT_HELP_CENTER_ITEM_CLICK          = "4KsDmEnVaGVbQVgG2PLgR";
    public final static String STAT_MESSAGE_CENTER_ITEM_CLICK       = "4OvyEdiLK9KUNq1AQiHZM";
    public final static String STAT_MESSAGE_FAMILY_TAB_CLICK        = "44NhlNmZYtiAkePW4MFus";
    public final static String STAT_MESSAGE_LINK_CLICK              = "19u83Z9wofCEb6uY6U5t1";
    public final static String STAT_MESSAGE_NOTIFY_TAB_CLICK        = "4iaqCi29r7orQ4GCrnENN";
    public final static String STAT_MESSAGE_REPORT_TAB_CLICK        = "4lPNGV7FJd0TytMWAIlYq";
    public final static String STAT_MESSAGE_SETTING_MENU_CLICK      = "4cIwfe6deeVcNzNdqL1SV";
    public final static String STAT_MORE_SERVICE_BODY_DETECTION_ITEM_CLICK  = "43GL3P4fhAgjKrYjqM3Nz";
    public final static String STAT_MORE_SERVICE_CALL_ITEM_CLICK    = "4tsDNeVZ7lGTJU4J9j8rU";
    public final static String STAT_MORE_SERVICE_CLOUD_STORAGE_ITEM_CLICK   = "40AcdtBQlxFOM6wJpT1u7";
    public final static String STAT_MORE_SERVICE_ITEM_CLICK         = "4VzodLLDpFRLVXFuMflAJ";
    public final static String STAT_MORE_SERVICE_ORDER_LIST_ITEM_CLICK      = "4ovkyonGokhLGe4OWY8zg";
    public final static String STAT_PERSONAL_INFO_ITEM_CLICK        = "4ZQYrYdB3lxXsCuPYWpyg";
    public final static String STAT_SCAN_ITEM_CLICK                 = "48JH5WFm04GRTCYoGXgna";
    public final static String STAT_SETTING_ITEM_CLICK              = "4Hvstmb44rDapaK1nprXT";

    /**
     * 点击事件统计
     */
    public static void event(String key) {

        // Sends the event with no extra attributes; the null map is handed on to the service
        // unchanged.
        event(key, null);
    }

    public static void event(String key, Map<String, String> valueMap) {
        // The service is looked up again on every call by its interface class name, not cached, so
        // a service registered later is still found.
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != statService) {
            statService.event(key, valueMap);
        }
    }
}
