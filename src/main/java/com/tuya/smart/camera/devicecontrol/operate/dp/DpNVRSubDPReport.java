/*
 * Binds the NVR sub-device report operator to the dp code "sub_dp_report" and the
 * NVR_SUB_DP_REPORT notify action. The shared operator behaviour comes from BaseDpOperator, built
 * from a CameraDeviceBean.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * nvr子设备信息上报
 */
public class DpNVRSubDPReport extends BaseDpOperator {
    public DpNVRSubDPReport(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * getDpCode and getDpId both return the static constants declared at the end of the class.
     */
    @Override
    public String getDpCode() {
        return CODE;
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.NVR_SUB_DP_REPORT;
    }

    public static final String CODE = "sub_dp_report";
    public static final String ID =  "";
}
