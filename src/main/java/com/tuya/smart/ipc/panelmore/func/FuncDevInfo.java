/*
 * Device information entry: a DevFunc with a fixed label resource and dynamic type name that
 * passes the constructor's message code to DevFunc unchanged.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.camera.ui.R;

/**
 * 设备信息
 */
public class FuncDevInfo extends DevFunc {

    public FuncDevInfo(int mMsgClick) {
        super(mMsgClick);
    }

    @Override
    public int getNameResId() {
        return R.string.ty_equipment_information;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_infoItem";
    }
}
