/*
 * Builds the single settings row that leads to value-added services for a camera. The row is shown
 * only when the camera manager reports cloud storage or AI value-added support, or when the
 * product is configured as 4G. It uses the fixed id "FuncVideoCloudStore" and passes showingMsg on
 * to DevFunc.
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

public class FuncVideoCloudStore extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;
    /**
     * Set once by the caller. On its own it makes the row supported, but only while the camera
     * manager is non-null.
     */
    private boolean isProductConfig4g;


    public FuncVideoCloudStore(int showingMsg, ITuyaMqttCameraDeviceManager iSyteNoCamera, boolean isProductConfig4g) {
        super(showingMsg);
        mTuyaCamera = iSyteNoCamera;
        this.isProductConfig4g = isProductConfig4g;
    }

    @Override
    public boolean isSupport() {
        // The manager must be non-null before any flag counts, so a null manager hides the row
        // even for a 4G product.
        return (mTuyaCamera != null && (mTuyaCamera.isSupportCloudStorage() || mTuyaCamera.isSupportAIValueAddedService() || isProductConfig4g));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The row id is getId(), so a tap is reported under the same fixed string. The subtitle is
        // empty and no check state is shown.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "",
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public String getId() {
        return "FuncVideoCloudStore";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_page_value_added_services;
    }

    /**
     * @return 功能模块名
     */
    @Override
    public String dynamicTypeName() {
        // Key under which this row is mapped to a dynamic configuration item.
        return "cameraSetting_valueAddedCfgItem";
    }

}
