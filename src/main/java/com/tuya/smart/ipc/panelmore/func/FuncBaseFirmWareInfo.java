/*
 * Builds the firmware information row from the OTA manager's list of upgrade info. When the list
 * has entries, the row is created with status ON and no subtitle. Otherwise it gets status OFF and
 * a no-update subtitle. The click message id is handed to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.uiview.adapter.item.ButtonMessageItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseFirmWareInfo extends DevFunc {

    /**
     * OTA manager queried for upgrade info each time the row list is built.
     */
    private IIPCOTAManager mTuyaCamera;

    public FuncBaseFirmWareInfo(int mMsgClick, IIPCOTAManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList();
        // Fetched on every call, so the row reflects the upgrade info held at build time.
        List<CameraUpgradeInfoBean> mList = mTuyaCamera.getAllUpGradeInfo();
        // Null and empty are treated alike as nothing to upgrade: a list of two beans gives the ON
        // row, while null or an empty list gives the OFF row.
        if (mList != null && !mList.isEmpty()) {
            final IDisplayableItem buttonMessageItem = DelegateUtil.generateButtonMessageItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, ButtonMessageItem.CHECK_STATUS.ON, true);
            dataList.add(buttonMessageItem);
        } else {
            // The OFF variant adds a localized no-update subtitle that the ON variant leaves
            // empty.
            final IDisplayableItem buttonMessageItem = DelegateUtil.generateButtonMessageItem(getId(), context.getString(getNameResId()), context.getString(R.string.firmware_no_update_title), NormaItem.LOCATE.MIDDLE, ButtonMessageItem.CHECK_STATUS.OFF, true);
            dataList.add(buttonMessageItem);
        }

        return dataList;
    }


    @Override
    public int getNameResId() {
        return R.string.firmware_info;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_firmwareCfgItem";
    }


}
