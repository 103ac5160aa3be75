/*
 * Sends React Native panel lifecycle events to the statistics service and the crash-report
 * service. Each service is looked up by interface name at call time, and the report is skipped
 * when it is absent. The page-load and view-load reports add UI and device fields to the caller's
 * map and send it under different event ids. For those reports the device is resolved either
 * directly by id or through its group. Start-up data is sent as given, launch options are
 * flattened from a Bundle, and Java exceptions go only to the crash service.
 */
package com.tuya.smart.panel.react_native;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.crashcaught.report.api.TuyaCrashService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.reactnative.util.ITYReactNativeReport;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatePanelReport implements ITYReactNativeReport {

    /**
     * 应用初启动
     */
    @Override
    public void eventReportRNPageStart(Bundle bundle, Map<String, String> map) {
        // Start-up parameters go to both services: as a statistics event, and as a JSON string of
        // global parameters for the crash service.
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != statService) {
            statService.event("3e37eb7af82e97c76e89a22050650af1", map);
        }
        TuyaCrashService crashService = MicroContext.getServiceManager().findServiceByInterface(TuyaCrashService.class.getName());
        if (null != crashService) {
            JSONObject jsonObject = new JSONObject(map);
            crashService.reportGlobalParams(jsonObject.toString());
        }
    }

    /**
     * 打开RN页面
     */
    @Override
    public void eventReportReactInstanceLoaded(Bundle bundle, HashMap<String, String> map) {
        // Writes into the caller's map, so it keeps these keys after the call; mode is always "0",
        // and an empty devId skips the device lookup entirely.
        String devId = PanelActivityParameterUtil.getPanelDeviceID(bundle);
        map.put("uiId", PanelActivityParameterUtil.getUIID(bundle));
        map.put("uiVersion", PanelActivityParameterUtil.getUIVersion(bundle));
        map.put("devId", devId);
        map.put("mode", "0");
        long groupId = PanelActivityParameterUtil.getGroupId(bundle);
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean panelDeviceBean = null;
            // A group id of -1 means the panel is for a single device, looked up by id; otherwise
            // the device details come from the group.
            if (groupId == -1) {
                panelDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            } else {
                final GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                // 仅分组类型 0、2、4 取组内设备信息
                if (groupBean != null
                        && (groupBean.getType() == 0
                        || groupBean.getType() == 2
                        || groupBean.getType() == 4)) {
                    panelDeviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
                }
            }
            // When no device was found, rnVersion and pId are simply left out of the event.
            if (null != panelDeviceBean) {
                map.put("rnVersion", panelDeviceBean.getAppRnVersion());
                map.put("pId", panelDeviceBean.getProductId());
            }
        }
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != statService) {
            statService.event("25a34577024c0354260420d454760c63", map);
        }
    }

    /**
     * 打开RN页面成功
     */
    @Override
    public void eventReportReactViewLoaded(Bundle bundle, HashMap<String, String> map) {
        // Builds the same fields as eventReportReactInstanceLoaded and differs only in the event
        // id sent.
        String devId = PanelActivityParameterUtil.getPanelDeviceID(bundle);
        map.put("uiId", PanelActivityParameterUtil.getUIID(bundle));
        map.put("uiVersion", PanelActivityParameterUtil.getUIVersion(bundle));
        map.put("devId", devId);
        map.put("mode", "0");
        long groupId = PanelActivityParameterUtil.getGroupId(bundle);
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean panelDeviceBean = null;
            if (groupId == -1) {
                panelDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            } else {
                final GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (groupBean != null
                        && (groupBean.getType() == 0
                        || groupBean.getType() == 2
                        || groupBean.getType() == 4)) {
                    panelDeviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
                }
            }
            if (null != panelDeviceBean) {
                map.put("rnVersion", panelDeviceBean.getAppRnVersion());
                map.put("pId", panelDeviceBean.getProductId());
            }
        }
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != statService) {
            statService.event("4dE5EKaIZlxiUDzhSnryl", map);
        }
    }

    /**
     * 上报Crash异常
     */
    @Override
    public void eventReportJavaException(Context context, HashMap<String, Object> map, String crashInfo) {
        // Only the crash service receives the RN crash info and map; nothing is sent to
        // statistics.
        TuyaCrashService crashService = MicroContext.getServiceManager().findServiceByInterface(TuyaCrashService.class.getName());
        if (null != crashService) {
            crashService.reportJavaCrashForRn(context, crashInfo, map);
        }
    }

    /**
     * 上报启动项参数
     */
    @Override
    public void eventLaunchOption(Bundle options) {
        // The map is only built when the statistics service exists, so without it the launch
        // options are ignored.
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != statService) {
            Map<String, String> map = new HashMap<>();
            // Each non-null Bundle value becomes its toString form and null values are dropped,
            // e.g. {a: 1, b: null} gives {a: "1"}; a null Bundle instead yields the single entry
            // error.
            if (options != null) {
                for (String key : options.keySet()) {
                    Object o = options.get(key);
                    if (o != null) {
                        map.put(key, o.toString());
                    }
                }
            } else {
                map.put("error", "launchOption is null");
            }
            statService.event("9e7d74c3fe6603225648cec2f58557ca", map);
        }
    }
}
