/*
 * Displays the camera's ONVIF IP address as a read-only row at the end of a group. The label comes
 * from the "ty_ip_addr" string and the value text from the manager's getOnvifIp(). The row is
 * offered only when the camera is present and reports ONVIF IP support.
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

/**
 * onvif   ip display
 */
public class FuncOnvifIP extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncOnvifIP(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // The row id is an empty string rather than getId(), and the final argument is false,
        // where the clickable rows elsewhere pass true.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem("", context.getString(R.string.ty_ip_addr),
                (String) mTuyaCamera.getOnvifIp(),
                NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // Checking for null first keeps the support query from running on a missing camera.
        return mTuyaCamera != null && mTuyaCamera.isSupportOnvifIp();
    }

    @Override
    public int getNameResId() {
        return R.string.ty_ip_addr;
    }

}
