/*
 * Shows a face-detection on/off switch and writes the user's choice to the device as the
 * "ipc_face_detection" data point. The switch state is read from that data point each time the
 * list is built. Whether the row appears depends on which alarm data points the device reports.
 * Writes go through publishDP with the common callback built from the handler passed to onOperate.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncFaceDetection extends DpFunc {
    public FuncFaceDetection(int pushSuccessAction, int pushFailAction, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(pushSuccessAction, pushFailAction, iSyteNoCamera);
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public String getId() {
        return "FuncFaceDetection";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_face_detection;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Boolean.TRUE.equals treats a null or non-Boolean result as off, so a missing value never
        // gets unboxed.
        boolean turnOn = Boolean.TRUE.equals(mISyteNoCamera.queryValueByDPCode("ipc_face_detection", Boolean.class));
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateSwitchItem(
                getId(),
                context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE,
                turnOn
        );
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        if (mISyteNoCamera == null) {
            return false;
        }
        // When the device has "motion_switch" but not "ipc_alarm_ind", the row is shown only while
        // motion_switch is on. For example, with motion_switch false the row is hidden even if
        // ipc_face_detection is supported. In every other case, support for ipc_face_detection
        // alone decides.
        if (!mISyteNoCamera.querySupportByDPCode("ipc_alarm_ind") && mISyteNoCamera.querySupportByDPCode("motion_switch")) {
            return mISyteNoCamera.queryValueByDPCode("motion_switch", Boolean.class) == Boolean.TRUE && mISyteNoCamera.querySupportByDPCode("ipc_face_detection");
        } else {
            return mISyteNoCamera.querySupportByDPCode("ipc_face_detection");
        }
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // With no manager the tap is ignored, and otherwise status is sent as the new value of the
        // data point.
        if (mISyteNoCamera != null)
            mISyteNoCamera.publishDP("ipc_face_detection", status, genCommonCallBack(handler));
    }
}
