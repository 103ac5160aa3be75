/*
 * Adds the SD card format button to the settings list, shown when the camera manager reports
 * storage-format support. The rows are an optional top spacer, the button, and then a trailing
 * spacer that is always added. A tap does no device work here; onOperate only posts a fixed empty
 * message to the handler it is given.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncSDCardFormat extends DpFunc {
    /**
     * Public so other code can use the same row id that getId returns.
     */
    public static final String ID = "FuncSDCardFormat";
    /**
     * When true, the list starts with a spacer, giving three rows instead of two.
     */
    private boolean isShowTopSpace;

    public FuncSDCardFormat(ITuyaMqttCameraDeviceManager iSyteNoCamera, boolean isShowTopSpace) {
        super(iSyteNoCamera);
        this.isShowTopSpace = isShowTopSpace;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public int getNameResId() {
        // The button label comes from ipc_sdcard_format in getDisplayableItemClassType, not from
        // this resource id.
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null ? mISyteNoCamera.isSupportStorageFormat() : false;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        if (isShowTopSpace)
            dataList.add(new SpaceItem());
        IDisplayableItem item = DelegateUtil.generateButtonItem(getId(), context.getString(R.string.ipc_sdcard_format));
        dataList.add(item);
        dataList.add(new SpaceItem());
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler) {
        // Ignores id, type and status; every tap posts the same what code.
        handler.sendEmptyMessage(2064);
    }

    @Override
    public String dynamicTypeName() {
        return null;
    }

    @Override
    public String getDescribe(Context context) {
        return "";
    }

    @Override
    Object getCurrentValue() {
        return "";
    }
}
