/*
 * Builds one tappable settings row for screen settings, shown when the device manager reports the
 * "screen_set" data point as supported. The click message code passed to the constructor goes to
 * the DevFunc superclass, whose getId() keys the row.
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

public class ScreenSettingFun extends DevFunc {

    private String TAG = ScreenSettingFun.class.getSimpleName();
    /**
     * Held only for the support query, which dereferences it without a null check, so it must not
     * be null.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public ScreenSettingFun(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        boolean support = mTuyaCamera.querySupportByDPCode("screen_set");
        return support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Title only, with an empty subtitle and CHECK_STATUS.NONE, so no check mark or value is
        // shown. Exactly one item is always returned.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_screen_set;
    }
}
