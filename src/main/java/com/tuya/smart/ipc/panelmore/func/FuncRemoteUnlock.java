/*
 * Supplies the remote-unlock row for the camera settings list: one tappable check-click row
 * labelled from getNameResId, shown only when the camera manager given to the constructor reports
 * remote-unlock support. The click message id goes straight to the DevFunc base constructor.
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

public class FuncRemoteUnlock extends DevFunc {

    /**
     * Camera manager read only by isSupport; it may be null, and then the row counts as
     * unsupported.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;
    public FuncRemoteUnlock(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera){
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The row id is getId(), so a tap can be matched back to this function; it has an empty
        // subtitle, no check status, the middle position in its group and a last argument of true.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return (mTuyaCamera != null) ? mTuyaCamera.isSupportRemoteUnlock() : false;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_remote_unlock;
    }

    @Override
    public String dynamicTypeName() {
        return "CameraSetting_unlockItem";
    }
}
