/*
 * Supplies the section header placed above the value-added services row. Its support test is the
 * same as FuncVideoCloudStore's. Given the same camera manager and 4G flag, header and row are
 * therefore shown or hidden together.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncVideoCloudStoreTitle extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;
    private boolean isProductConfig4g;

    public FuncVideoCloudStoreTitle(ITuyaMqttCameraDeviceManager iSyteNoCamera, boolean isProductConfig4g) {
        super(-1);
        mTuyaCamera = iSyteNoCamera;
        this.isProductConfig4g = isProductConfig4g;
    }

    @Override
    public boolean isSupport() {
        // Keep this condition in step with FuncVideoCloudStore.isSupport, or the header could
        // appear without its row, or the row without its header.
        return (mTuyaCamera != null && (mTuyaCamera.isSupportCloudStorage() || mTuyaCamera.isSupportAIValueAddedService() || isProductConfig4g));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The title item gets an empty id, and its text is the same string resource that
        // getNameResId returns.
        IDisplayableItem titleItem = DelegateUtil.generateTitleItem("", context.getString(R.string.ipc_settings_page_value_added_services_txt));
        dataList.add(titleItem);
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_page_value_added_services_txt;
    }

    /**
     * @return 功能模块名
     */
    @Override
    public String dynamicTypeName() {
        // Mapping key for the section header, distinct from the key of the row below it.
        return "cameraSetting_valueAddedSectionHeaderCfgItem";
    }
}
