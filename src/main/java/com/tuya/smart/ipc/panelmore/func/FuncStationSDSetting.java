/*
 * Builds a click-through row for SD card settings. The row shows only when the station reports a
 * storage type greater than zero. The support rule sits in a static helper so other code can test
 * it without an instance, and the click code from the constructor goes to the superclass.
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

public class FuncStationSDSetting extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncStationSDSetting(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_settings;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The subtitle is empty and the check status is NONE, so the row shows only its label.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return isSupportStationStorage(mTuyaCamera);
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_storageCfgItem";
    }

    /**
     * Returns false for a null manager, for a station without the storage type capability, and for
     * any storage type that is not a positive Integer. For example, Integer 2 gives true, while
     * Integer 0, null or the String "2" give false.
     */
    public static boolean isSupportStationStorage(ITuyaMqttCameraDeviceManager mCamera){
        if (mCamera == null)
            return false;
        boolean isSupportStorage = false;
        boolean supportStationStorageType = mCamera.isSupportStationStorageType();
        if (supportStationStorageType){
            Object storageType = mCamera.getStationStorageType();
            int type = 0;
            // This instanceof test also rejects null, so the cast can never throw, and anything
            // that is not an Integer keeps type at 0.
            if (storageType instanceof Integer){
                type = (int) storageType;
            }

            if (type > 0){
                isSupportStorage = true;
            }
        }
        return isSupportStorage;
    }
}
