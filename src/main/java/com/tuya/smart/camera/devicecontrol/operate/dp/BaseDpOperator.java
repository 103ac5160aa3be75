/*
 * Base for DP operators. Subclasses give a DP's id, code and notification action, and the shared
 * isReportOf decides whether an incoming report concerns that DP.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import android.text.TextUtils;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * One DP of a camera: its id and code, and the camera notification its reports are posted as.
 */
public abstract class BaseDpOperator {
    protected final CameraDeviceBean mDeviceBean;

    public BaseDpOperator(CameraDeviceBean deviceBean) {
        mDeviceBean = deviceBean;
    }

    public abstract String getDpCode();

    public abstract String getDpId();

    public abstract CameraNotifyModel.ACTION getNotifyAction();

    /** Whether a reported DP is this one: by its id, or by its code when it has no id. */
    public boolean isReportOf(String dpId, String dpCode) {
        // TextUtils.isEmpty treats null and empty alike, so an operator with no id matches on code
        // alone; for example, any report whose code equals getDpCode matches, whatever its id.
        return TextUtils.isEmpty(getDpId()) ? getDpCode().equals(dpCode) : getDpId().equals(dpId);
    }
}
