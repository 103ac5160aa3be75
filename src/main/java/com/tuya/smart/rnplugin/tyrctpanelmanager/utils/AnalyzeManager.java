/*
 * Records which data-point payloads were published and which were put successfully. It launches a
 * comment guide only when a remote switch is on, the home holds at least one device, and the two
 * records match. Callers feed both lists through the add methods before calling googleComment. The
 * lists live as long as the object, keep duplicates, and are never cleared here.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.google.comment.api.TuyaGoogleCommentService;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyatangramapi.TangramApiService;

import java.util.ArrayList;
import java.util.List;

public class AnalyzeManager {

    private final List<String> mPublishDps = new ArrayList<>();
    private final List<String> mPutDps = new ArrayList<>();

    public void addPublishSuccessDps(String dps) {
        mPublishDps.add(dps);
    }

    public void addPutSuccessDps(String dps) {
        mPutDps.add(dps);
    }

    public void googleComment(long gid) {
        // The checks short-circuit in order: the config service is consulted first and the list
        // comparison runs last.
        if (isReport() && hasEnoughDevices(gid) && checkContentEqual(mPublishDps, mPutDps)) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            TuyaGoogleCommentService googleCommentService = MicroContext.getServiceManager()
                    .findServiceByInterface(TuyaGoogleCommentService.class.getName());
            // When the comment service is not registered, nothing is launched and no error is
            // raised.
            if (googleCommentService != null) {
                googleCommentService.LaunchGoogleCommentGuide(
                        TuyaSdk.getApplication().getApplicationContext(), bundle);
            }
        }
    }

    private boolean hasEnoughDevices(long gid) {
        // A gid of zero means there is no home, so no device lookup is made.
        if (gid == 0) {
            return false;
        }
        boolean result = false;
        int deviceListSize = 0;
        int shareDeviceListSize = 0;
        // 当前家庭下设备数量 + 分享的设备数量
        List<DeviceBean> deviceList = InnerDeviceCoreProxy.getDeviceListByGid(gid);
        if (deviceList != null) {
            deviceListSize = deviceList.size();
        }

        List<DeviceBean> shareList = InnerDeviceCoreProxy.getShareDeviceListByGid(gid);
        if (shareList != null) {
            shareDeviceListSize = shareList.size();
        }

        // Owned and shared devices are summed, and a single device in either list is enough.
        if (deviceListSize + shareDeviceListSize >= 1) {
            result = true;
        }
        return result;
    }

    private boolean isReport() {
        TangramApiService service = MicroContext.getServiceManager()
                .findServiceByInterface(TangramApiService.class.getName());
        if (service != null) {
            // A missing switch and a missing config service both count as "do not report".
            return service.path("googleComment:config")
                    .valueBoolean("deviceControlSwitch", false);
        }
        return false;
    }

    /**
     * Equality here means the same size plus containment both ways, not a count-by-count match. So
     * [a, a, b] against [a, b, b] passes, while an empty list on either side or any size gap fails
     * at once.
     */
    private boolean checkContentEqual(List<String> publishDps, List<String> putDps) {
        boolean result = false;
        if (publishDps.isEmpty()
                || putDps.isEmpty()
                || publishDps.size() != putDps.size()) {
            return result;
        }

        result = true;
        for (String dpcode : publishDps) {
            if (!putDps.contains(dpcode)) {
                result = false;
                break;
            }
        }

        if (result) {
            for (String dpcode : putDps) {
                if (!publishDps.contains(dpcode)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
}
