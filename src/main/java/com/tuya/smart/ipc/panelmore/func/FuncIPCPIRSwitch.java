/*
 * Shows a PIR on/off switch after a spacer, with its state from isIpcPIROpen and taps passed to
 * enableIpcPIR on the manager kept in this class. Every access checks the manager for null. With
 * no manager, the row is unsupported, the switch shows off, and taps do nothing.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncIPCPIRSwitch extends DevFunc {

    /**
     * Kept here because this class extends DevFunc directly and so does not get DpFunc's manager
     * field.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncIPCPIRSwitch(ITuyaMqttCameraDeviceManager iSyteNoCamera, int msgClick) {
        super(msgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_pir_switch;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.isSupportIpcPIR();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        dataList.add(new SpaceItem());

        // A null manager makes the switch show off instead of throwing.
        IDisplayableItem item = DelegateUtil.generateSwitchItem(
                getId(),
                context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE,
                mTuyaCamera != null && mTuyaCamera.isIpcPIROpen()
        );
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        if (mTuyaCamera != null) {
            // The handler is not used, so no result message is posted after the change.
            mTuyaCamera.enableIpcPIR(status);
        }
    }
}
