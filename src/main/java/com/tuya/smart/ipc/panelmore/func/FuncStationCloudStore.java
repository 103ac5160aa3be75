/*
 * Settings entry for the station's cloud storage. It is offered when the device supports cloud
 * storage or an AI value-added service. It renders a value-added services title row and one
 * clickable row under it, with no subtitle or check state. The row uses this class's fixed id and
 * the click message code passed to DevFunc.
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

public class FuncStationCloudStore extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncStationCloudStore(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        // Either service alone is enough to show the entry, and a null manager hides it.
        return mTuyaCamera != null && (mTuyaCamera.isSupportCloudStorage() || mTuyaCamera.isSupportAIValueAddedService());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {

        List<IDisplayableItem> dataList = new ArrayList<>();
        // The section title is added here, so showing this entry also shows the heading above it.
        dataList.add(
                DelegateUtil.generateTitleItem(
                        "",
                        context.getString(R.string.ipc_settings_page_value_added_services_txt)
                )
        );
        // The row id comes from the getId override below. The empty subtitle and CHECK_STATUS.NONE
        // make the title the only text.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(
                getId(),
                context.getString(getNameResId()),
                "",
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                true
        );
        dataList.add(item);

        return dataList;
    }

    @Override
    public String getId() {
        // Overrides DevFunc's id so the clickable row carries this fixed string.
        return "FuncStationCloudStore";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_cloudstorage_entry;
    }

    @Override
    public String dynamicTypeName() {
        // Unlike the other dynamic type names in this package, this one starts with an uppercase
        // C, so lookups must match that case exactly if they are case-sensitive.
        return "CameraSetting_cloudDisk";
    }
}
