/*
 * Builds one tappable settings row for ringtone settings, shown when the device manager reports
 * the "ringtone_set" data point as supported. The click message code from the constructor is
 * handed to the DevFunc superclass. The row is keyed by getId() from that superclass.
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

public class RingToneSettingFun extends DevFunc {

    private String TAG = RingToneSettingFun.class.getSimpleName();
    /**
     * Used only by isSupport, which calls it without a null check, so it must be non-null by the
     * time support is queried.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public RingToneSettingFun(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        boolean support = mTuyaCamera.querySupportByDPCode("ringtone_set");
        return support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The row has an empty subtitle and CHECK_STATUS.NONE, so it shows only the title and no
        // check state. Exactly one item is returned whatever the device state.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_ringtone_set;
    }
}
