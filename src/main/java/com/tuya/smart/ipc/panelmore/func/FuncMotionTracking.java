/*
 * Builds the on/off switch row for the motion tracking setting and sends its toggles to the
 * camera. The row's state and the support check both use the "motion_tracking" dp code through the
 * camera's PTZ manager. A toggle publishes the new boolean to that dp. The result goes back to the
 * screen as one of two handler messages, whose codes come from the constructor.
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
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 人移动追踪开关
 */
public class FuncMotionTracking extends DpFunc {
    /**
     * The two action codes are the `what` values that onOperate later sends on the handler, one
     * for a successful publish and one for a failed one.
     */
    public FuncMotionTracking(int pushSuccessAction, int pushFailAction, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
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
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // The value is read from the PTZ manager, not the camera manager itself. It may be null if
        // the dp has no value yet.
        Boolean isMotionTrackingOpen = (Boolean) mISyteNoCamera.getPTZManager().getCurrentValue("motion_tracking", Boolean.class);
        // A missing value shows the switch as off, so the item never gets a null check state.
        isMotionTrackingOpen = (isMotionTrackingOpen == null) ? false : isMotionTrackingOpen;
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // The id is the class's simple name, so every click on this row reaches onOperate with the
        // same id, and that id is ignored there.
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(),
                context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE,
                isMotionTrackingOpen);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // A null camera counts as unsupported, so the row is left out rather than calling through
        // a null manager.
        return mISyteNoCamera == null ? false : mISyteNoCamera.getPTZManager().querySupportByDPCode("motion_tracking");
    }


    @Override
    public int getNameResId() {
        return R.string.ipc_motion_tracking_settings;
    }

    /**
     * The returned simple name also serves as the id of the generated switch item.
     */
    public String getId() {
        return FuncMotionTracking.class.getSimpleName();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler) {
        // With no camera nothing is published and the handler gets no message, so the switch stays
        // where the user put it.
        if (mISyteNoCamera != null) {
            // `status` is the switch's new state and is sent unchanged as the boolean dp value.
            // The callback may run after this method returns.
            mISyteNoCamera.getPTZManager().publishDps("motion_tracking", status, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    handler.sendEmptyMessage(pushFailAction);
                }

                @Override
                public void onSuccess() {
                    handler.sendEmptyMessage(pushSuccessAction);
                }
            });
        }
    }
}
