/*
 * Shows the ONVIF IP type setting as a clickable row whose value text names the current type. The
 * "onvif_iptype_config" dp decides both whether the row appears and which label it shows. A value
 * of 1 is shown as static. Any other value, including no value at all, is shown as dynamic.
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
 * Onvif Mode
 */
public class FuncOnvifMode extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncOnvifMode(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        String tempString = "";
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // The value comes back as an Integer and may be null.
        Integer integer = mTuyaCamera.queryValueByDPCode("onvif_iptype_config", Integer.class);
        // The null test comes before the comparison, because `integer == 1` unboxes and would
        // throw on null. For example, null or 0 shows the dynamic label, and 1 shows the static
        // one.
        if (integer != null && integer == 1) {
            tempString = context.getString(R.string.onvif_ip_type_static);
        } else {
            tempString = context.getString(R.string.onvif_ip_type_dynamic);
        }

        // This uses the seven-argument generateCheckClickItem, with an extra trailing true
        // compared with the six-argument rows in the other entries.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId()
                , context.getString(getNameResId())
                , tempString
                , NormaItem.LOCATE.MIDDLE
                , CheckClickItem.CHECK_STATUS.NONE
                , true
                , true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // The row is hidden when the camera is missing or lacks the dp.
        return mTuyaCamera != null && mTuyaCamera.querySupportByDPCode("onvif_iptype_config");
    }

    @Override
    public int getNameResId() {
        return R.string.onvif_ip_type_config;
    }

}
