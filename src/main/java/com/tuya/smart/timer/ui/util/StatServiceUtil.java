/*
 * Sends one statistics event per call through the StatService found in the service manager. The
 * operation code chooses what goes into the event map: 1 stores a String object under "alias", and
 * 2 stores an AlarmTimerBean's app-push flag. Any other code, or an object of the wrong type,
 * leaves the map empty, but the event is still sent.
 */
package com.tuya.smart.timer.ui.util;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatServiceUtil {
    public static void recordLog(Object object, int operation) {
        // 数据统计type
        String type = "";
        // 统计的数据对象
        Map<String, Object> objectMap = new HashMap<>();
        // The lookup can yield null, which is why the send below is guarded.
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        switch (operation) {
            case 1:
                if (object instanceof String) {
                    objectMap.put("alias", "" + object);
                }
                break;
            case 2:
                if (object instanceof AlarmTimerBean) {
                    objectMap.put("", ((AlarmTimerBean) object).isIsAppPush());
                }
                break;
        }
        if (statService != null) {
            statService.eventObjectMap(type, objectMap);
        }
    }
}
