/*
 * Builds a flat string map that describes a data-point write on a device or a group, and sends it
 * as a statistics event when run. Fields for whichever kind of bean was given are filled, and the
 * others get empty strings.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.utils.CommonDevicePoint;
import com.tuya.smart.homepage.utils.LanguageUtils;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备写点统计
 */
public class DeviceDpControlPoint implements CommonDevicePoint, Runnable {

    private static final String TAG = "DeviceDpControlPoint";
    private String dpId;
    /**
     * Expected to be a DeviceBean or a GroupBean; any other type, or null, leaves every device and
     * group field empty.
     */
    private Object bean;

    public DeviceDpControlPoint(String dpId, Object bean) {
        this.dpId = dpId;
        this.bean = bean;
    }

    @Override
    public Map<String, String> generateCommonParams() {
        DeviceBean deviceBean = null;
        GroupBean groupBean = null;
        if (bean instanceof DeviceBean) {
            deviceBean = (DeviceBean) bean;
        } else if (bean instanceof GroupBean) {
            groupBean = (GroupBean) bean;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("dp_id", dpId);
        paramsMap.put("device_id", deviceBean != null ? deviceBean.getDevId() : "");
        paramsMap.put("group_id", groupBean != null ? String.valueOf(groupBean.getId()) : "");
        // Taken from the device if there is one, then from the group, else empty.
        paramsMap.put("pid", deviceBean != null ? deviceBean.getProductId() : groupBean == null ? "" : groupBean.getProductId());
        // Empty for groups and for devices that have no product bean.
        paramsMap.put("cap", String.valueOf(deviceBean != null && deviceBean.getProductBean() != null
                ? deviceBean.getProductBean().getCapability() : ""));
        paramsMap.put("lang", LanguageUtils.getCurrentLanguage(MicroContext.getApplication()));
        // Wall-clock milliseconds at the moment the map is built, which is when run executes, not
        // when the object was created.
        paramsMap.put("time", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("versionCode", MicroContext.getLauncherApplicationAgent().getAppVersion());
        paramsMap.put("source", String.valueOf(MicroContext.getApplication().getResources().getInteger(R.integer.appId)));
        // A device with no product bean gives "" here rather than a group value, because the
        // fallback to the group applies only when there is no device.
        paramsMap.put("standard", deviceBean != null && deviceBean.getProductBean() != null
                ? String.valueOf(deviceBean.getProductBean().isStandard())
                : groupBean != null ? String.valueOf(groupBean.isStandard()) : "");
        String category = deviceBean != null && deviceBean.getProductBean() != null
                ? deviceBean.getProductBean().getCategory()
                : groupBean != null ? groupBean.getCategory() : "";
        paramsMap.put("category", category);
        return paramsMap;
    }

    @Override
    public void run() {
        // Any exception from building the map or sending the event is logged, so run never throws
        // to the thread that runs it.
        try {
            StatUtil.setStatEvent("ty_4aI2AmzP2xCwbiqjRJFsFjyX1ncZhJxz", generateCommonParams());
        } catch (Exception e) {
            L.e("DeviceDpControlPoint", e.getMessage(), e);
        }
    }
}
