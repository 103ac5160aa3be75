/*
 * Backs a two-choice screen that picks whether times follow the phone's or the device's time zone.
 * The choice is one app-wide preference read and written through static SharedPreferencesUtil
 * calls, not tied to devId. onOperate saves it and then asks the handler to redraw, which leads
 * back to getListShowData.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraTimeZoneSelectModel extends BasePanelMoreModel implements ICameraTimeZoneSelectModel {

    
    /**
     * Ids of the two check items; onOperate compares only against TIME_ZONE_DEVICE_ID.
     */
    public static final String TIME_ZONE_PHONE_ID = "time_zone_phone_id";

    
    public static final String TIME_ZONE_DEVICE_ID = "time_zone_device_id";
    
    /**
     * 显示内容
     */
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraTimeZoneSelectModel(Context ctx, String devId, SafeHandler mHandler) {
        super(ctx, devId, mHandler);
    }

    
    @Override
    public List<IDisplayableItem> getListShowData() {
        mData.clear();

        boolean useTimeZone = SharedPreferencesUtil.isUseDevTimeZone();
        // Both items read the same flag, so exactly one of the two is checked.
        mData.add(DelegateUtil.generateCheckItem(TIME_ZONE_PHONE_ID, "Phone time zone", NormaItem.LOCATE.MIDDLE, !useTimeZone));
        mData.add(DelegateUtil.generateCheckItem(TIME_ZONE_DEVICE_ID, "Device time zone", NormaItem.LOCATE.MIDDLE, useTimeZone));

        return mData;
    }


    @Override
    public void onOperate(String id) {

        // Any id other than TIME_ZONE_DEVICE_ID, including null, selects the phone time zone.
        boolean useDevTimeZone = TextUtils.equals(id, TIME_ZONE_DEVICE_ID);
        SharedPreferencesUtil.setUseDevTimeZone(useDevTimeZone);

        mHandler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST);
    }
}
