/*
 * Sends analytics events through a StatService that is looked up from the micro-service manager
 * when the single instance is created. getInstance creates that instance lazily with
 * double-checked locking over a volatile field. Each helper builds a fresh HashMap of parameters
 * under fixed keys and passes it to the two-argument eventUpload, which forwards it to
 * eventObjectMap and logs it. If the service lookup returned null, every upload is skipped without
 * any error.
 */
package com.tuya.smart.activator.ui.kit.analysis;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点上报类
 */
public final class TyActivatorEventPointsUploadKit {
    /**
     * Log tag, used only by the map-based eventUpload after a successful hand-off to the service.
     */
    private final static String TAG = "TyActivatorEventPoints";

    private TyActivatorEventPointsUploadKit() {
    }

    /**
     * The outer null check avoids locking once the instance exists, and the inner check inside the
     * class lock stops two threads that both saw null from each creating an instance.
     */
    public static TyActivatorEventPointsUploadKit getInstance() {
        if (null == instance) {
            synchronized (TyActivatorEventPointsUploadKit.class) {
                if (null == instance) {
                    instance = new TyActivatorEventPointsUploadKit();
                }
            }
        }
        return instance;
    }

    /**
     * 获取Statservice
     */
    private StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

    /**
     * Volatile, so a thread that reads a non-null instance in getInstance without taking the lock
     * also sees the statService field that the constructor set.
     */
    private volatile static TyActivatorEventPointsUploadKit instance;

    /**
     * 简单的事件上报
     * @param eventId 事件id
     *                example:
     *                TyActivatorEventPointsUploadKit.getInstance().eventUpload("events_key")
     */
    public void eventUpload(String eventId) {
        // A null service means the lookup found no StatService, so the event is dropped and
        // nothing is logged.
        if (null != statService) {
            statService.event(eventId);
        }

    }

    /**
     * 配网入口事件上报
     * @param entryType 入口类型
     *                  example:
     *                  TyActivatorEventPointsUploadKit.getInstance().eventEntryTypeUpload("manual");
     */
    public void eventEntryTypeUpload(String entryType) {
        // A new map is built on each call, so the map handed to the service is never shared with
        // another call.
        Map<String, Object> map = new HashMap<>();
        map.put("activatorEntryType", entryType);
        eventUpload("ty_s1aUN0jWSrnL5TAReEh1Eylc5fWXdpw0", map);
    }

    /**
     * 配网结束上报事件
     * @param successNum 成功个数
     * @param failureNum 失败个数
     * example:
     * TyActivatorEventPointsUploadKit.getInstance().eventFinishBusinessFlow(1, 2);
     */
    public void eventFinishBusinessFlow(int successNum, int failureNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("activatorSuccessNum", successNum);
        map.put("activatorFailureNum", failureNum);
        eventUpload("ty_xLoDoLeSIRLLOsGihDhMT2TKO0zXWqiD", map);
    }

    /**
     * 带map的事件上报
     * @param eventId 事件id
     * @param map 事件参数
     * example:
     * Map<String, Object> map = new HashMap<>();
     * map.put("customKey", "customValue");
     * TyActivatorEventPointsUploadKit.getInstance().eventUpload("events_key", map);
     */
    public void eventUpload(String eventId, Map<String, Object> map) {
        if (null != statService) {
            statService.eventObjectMap(eventId, map);
            // Logging happens only when the service exists, so a missing log line for an event
            // means it was not sent.
            L.d(TAG, "eventId = " + eventId + " , map : " + map.toString());
        }
    }

    /**
     * 三级品类上报
     * @param category 品类
     * example:
     * TyActivatorEventPointsUploadKit.getInstance().thirdCategoryUpload("third_category_id");
     */
    public void thirdCategoryUpload(String category) {
        Map<String, Object> map = new HashMap<>();
        map.put("thirdCategory", category);
        eventUpload("ty_ftciuu9rjjf2xqzkn1dwbq2bzhn6rinc", map);
    }

    /**
     * ap热点配网上报设备类型以及用户操作轨迹
     * example:
     * TyActivatorEventPointsUploadKit.getInstance().apHotSpotPageScanDeviceNumUpload(1, true);
     */
    public void apHotSpotPageScanDeviceNumUpload(int deviceNum, boolean isGoNext) {
        Map<String, Object> map = new HashMap<>();
        // The device count is sent as a String while actionType stays an Integer; for example 3
        // devices with isGoNext true gives thingNum "3" and actionType 1.
        map.put("thingNum", String.valueOf(deviceNum));
        map.put("actionType", isGoNext ? 1 : 2); // 1 - 下一步 2 - 返回
        eventUpload("ty_xe13q3sp80et0gdhaxwpnyzdq6abuxb0", map);
    }

    /**
     * 配网item状态事件上报
     * example:
     * TyActivatorEventPointsUploadKit.getInstance().activatorItemStatusUpload("manual_activator_item_type")
     */
    public void activatorItemStatusUpload(String status) {
        Map<String, Object> map = new HashMap<>();
        map.put("activatorItem", status);
        eventUpload("ty_xLoDoLeSIRLLOsGihDhMT2TKO0zXWqiD", map);
    }
}
