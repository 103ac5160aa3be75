/*
 * Sends the buffered network-join log records to the stat service and merges each batch's "data"
 * lists into a single record before upload. pushTemporary registers a callback with
 * pushTemporaryEvent, and that callback hands the stat list to handleEventList; nothing happens if
 * the stat service is not found.
 */
package com.tuya.smart.bluemesh.util;

import com.tuya.smart.android.blemesh.bean.MeshLogUploadDataBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.statapi.TemporaryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshLogStatUtil {


    /**
     * 上传入网相关日志
     */
    public static void pushTemporary() {
        // The same value is used as both the temporary group id and the event id.
        String temporaryGroupId = "c0430632c2629824f8f6f5ed7db11287";
        String eventId = "c0430632c2629824f8f6f5ed7db11287";
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.pushTemporaryEvent(eventId, temporaryGroupId, new TemporaryCallBack() {
                @Override
                public List<Map<String, Object>> onHandler(String temporaryGroupId, String sessionId, List<Map<String, Object>> statBeanList) {
                    return handleEventList(statBeanList);
                }
            });
        }
    }

    /**
     * Flattens the "data" lists of all maps into one list and skips maps without one, e.g. batches
     * with 2 and 3 beans give one map holding 5. It returns null when nothing was collected.
     */
    private static List<Map<String, Object>> handleEventList(List<Map<String, Object>> statBeanList) {
        List<MeshLogUploadDataBean> allDataBean = new ArrayList<>();

        for (Map<String, Object> logBeanMap : statBeanList) {
            List<MeshLogUploadDataBean> dataBeanList = (List<MeshLogUploadDataBean>) logBeanMap.get("data");
            if (dataBeanList != null) {
                allDataBean.addAll(dataBeanList);
            }
        }
        if (!allDataBean.isEmpty()) {
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("data", allDataBean);
            List<Map<String, Object>> sendList = new ArrayList<>();
            sendList.add(stringObjectMap);
            return sendList;
        } else {
            return null;
        }
    }
}
