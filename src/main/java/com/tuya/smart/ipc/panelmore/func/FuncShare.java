/*
 * Declares the share-device settings entry, giving DevFunc only its title resource and the dynamic
 * type name it is listed under.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.camera.ui.R;

public class FuncShare extends DevFunc {

    public FuncShare(int mMsgClick) {
        super(mMsgClick);
    }

    @Override
    public int getNameResId() {
        return R.string.menu_title_share;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_shareDeviceCfgItem";
    }
}
