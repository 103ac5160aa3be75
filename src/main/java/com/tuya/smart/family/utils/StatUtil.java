/*
 * Sends analytics events through the statistics service found in the service registry. Each call
 * looks the service up again, and when none is registered the event is dropped without error. The
 * constants are opaque event identifiers, passed unchanged as the event argument.
 */
package com.tuya.smart.family.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public final class StatUtil {

    public static final String EVENT_JOIN_FAMILY_CLICK = "ty_hbynwql4piraz4etyrr7h22ksr46p8rl";
    public static final String EVENT_CREATE_FAMILY_CLICK = "ty_21291jh99cg5opfe7jdo6se0r3l1mq69";
    public static final String EVENT_CREATE_FAMILY_SUCCESS = "ty_iwrj2fpc8y1mn49max21u1vzriyy9mgm";
    public static final String EVENT_FAMILY_JOIN_SUCCESS = "ty_4lh9xqtbggw0wlucuae7drpj4ceynq38";
    public static final String EVENT_FAMILY_ADD_MEMBER = "ty_03ibzmg7mbbzrgwiyjelnndggpk0w6p7";
    public static final String EVENT_FAMILY_INVITED_MEMBER = "ty_uqjgwnncs7v9e1olcwe819bve583y1yc";
    public static final String EVENT_ROOM_ADD_CLICK = "ty_or4a7c10x6ns3pakavtqk2ep6maraakt";
    public static final String EVENT_ROOM_ADD_SUCCESS = "ty_67ep9g3qd5hwkbtb8kkuy8zvxciasuv6";
    public static final String EVENT_TRANSFER_OWNER = "5b4d42aad6c52fb01da95477eb5eefe1";
    public static final String EVENT_TRANSFER_OWNER_CONFITM = "6f3307b1614db9d2ce7f610b5af60d7d";
    public static final String EVENT_REMOVE_FAMILY = "169621c7b598485c8527d59ae0e6f323";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private StatUtil() {

    }

    /**
     * Records an event with no attributes.
     */
    public static void setStatEvent(String event) {
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null){
            statService.event(event);}
    }

    /**
     * Records an event whose attributes are string key-value pairs from the caller's map.
     */
    public static void setStatEvent(String event, Map<String, String> map) {
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null){
            statService.event(event,map);
        }
    }

    /**
     * Sends the ids as object-valued attributes under the keys "homeId" and "memberId". The boxed
     * values go in as given, so a null id is stored as a null entry rather than skipped.
     */
    public static void setFamilyStatEvent(String event, Long homeId, Long memberId) {
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null){
            Map<String, Object> map = new HashMap<>();
            map.put("homeId", homeId);
            map.put("memberId",memberId);
            statService.eventObjectMap(event,map);
        }
    }
}
