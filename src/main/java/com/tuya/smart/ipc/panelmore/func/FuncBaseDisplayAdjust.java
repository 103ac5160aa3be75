/*
 * Provides the display adjustment entry of the settings list as a single check-click row without a
 * subtitle. The row is offered when the camera manager reports brightness or contrast adjustment
 * support. The click message id is passed on to the DevFunc constructor.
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

public class FuncBaseDisplayAdjust extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncBaseDisplayAdjust(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList();
        // The subtitle is an empty string, so the row shows only its title and no current value.
        final IDisplayableItem checkClickItem = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(checkClickItem);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // Either capability alone is enough to show the row; both false hides it.
        return mTuyaCamera.isSupportDisplayAdjustBright() || mTuyaCamera.isSupportDisplayAdjustContrast();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_display_adjust_title;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_displaySettingCfgItem";
    }

}
