/*
 * Adds the ONVIF change-password entry, preceded by a spacer. The settings list therefore gains
 * two items: a SpaceItem and then a label-only clickable row. It is shown only when the camera
 * supports the "onvif_change_pwd" dp, and DevFunc handles the tap through its click message code.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * change password
 */
public class FuncOnvifChangePwd extends DevFunc {
    /**
     * This is used only to check whether the feature is supported.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncOnvifChangePwd(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // The spacer comes first so that a gap appears above the password row.
        dataList.add(new SpaceItem());
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId()
                , context.getString(getNameResId())
                , ""
                , NormaItem.LOCATE.MIDDLE
                , CheckClickItem.CHECK_STATUS.NONE
                , true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // A null camera or a missing dp hides both items.
        return mTuyaCamera != null && mTuyaCamera.querySupportByDPCode("onvif_change_pwd");
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_onvif_change_pwd;
    }

}
