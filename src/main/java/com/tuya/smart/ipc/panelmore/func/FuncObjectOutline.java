/*
 * Shows and toggles the object outline switch. Unlike the other dp switches, its displayed state
 * comes from a per-device shared preference, not from the device. A toggle publishes the
 * "ipc_object_outline" dp, immediately sends handler message -1, and writes the new state to the
 * preference. As a result, the next render shows the user's choice whatever the publish outcome.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncObjectOutline extends DpFunc {
    /**
     * The device id names the SharedPreferences store, so each device keeps its own outline flag.
     */
    private String devId;
    public FuncObjectOutline(int pushSuccessAction, int pushFailAction, ITuyaMqttCameraDeviceManager iSyteNoCamera,String devId) {
        super(pushSuccessAction, pushFailAction, iSyteNoCamera);
        this.devId = devId;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // The flag defaults to false when the device has never been toggled.
        boolean open = new SharedPreferencesUtil(AppUtils.getContext(), devId).getBooleanValue("ipc_camera_motion_iva", false);
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(),
                context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE,
                open);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera == null ? false : mISyteNoCamera.querySupportByDPCode("ipc_object_outline");
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // mISyteNoCamera is not null-checked here; isSupport returns false when it is null, so
        // this is only reached for a supported camera.
        mISyteNoCamera.publishDP("ipc_object_outline", status, genCommonCallBack(handler));
        // This is sent straight away, before the publish callback from genCommonCallBack can run.
        handler.sendEmptyMessage(-1);
        // Writing under the same "ipc_camera_motion_iva" key that the display code reads keeps the
        // two in step.
        new SharedPreferencesUtil(AppUtils.getContext(), devId).putBooleanValue("ipc_camera_motion_iva", status);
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
        return FuncObjectOutline.class.getSimpleName();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_object_outline;
    }
}
