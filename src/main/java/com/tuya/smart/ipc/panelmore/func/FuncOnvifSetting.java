/*
 * Adds one clickable ONVIF settings row to the camera settings list, shown only when the camera
 * reports support for the "onvif_switch" data point. The click message id is handed to DevFunc
 * through the constructor.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncOnvifSetting extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncOnvifSetting(int msgClickId, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(msgClickId);
        mTuyaCamera = iSyteNoCamera;
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The row uses the MIDDLE position, an empty description and no check mark, and its title
        // comes from getNameResId().
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(),
                context.getString(getNameResId()), "",
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // A null manager hides the row instead of failing the support query.
        return mTuyaCamera != null && mTuyaCamera.querySupportByDPCode("onvif_switch");
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_onvif;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_onvifCfgItem";
    }
}
