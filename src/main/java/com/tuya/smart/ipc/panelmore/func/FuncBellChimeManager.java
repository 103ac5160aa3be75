/*
 * Supplies one plain entry row for chime configuration, shown only when the camera supports chime,
 * with an empty subtitle and no check state. Unlike FuncBellChime it shows no current value, and
 * it reports its own fixed type name.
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

public class FuncBellChimeManager extends DevFunc {
    /**
     * Camera manager, consulted only by isSupport.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncBellChimeManager(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The subtitle is an empty string rather than null, and CHECK_STATUS.NONE keeps the row a
        // plain clickable entry.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportChime();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_panel_setting_chime;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_bellCfgItem";
    }
}
