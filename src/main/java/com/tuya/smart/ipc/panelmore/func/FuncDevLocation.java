/*
 * Device location entry: a DevFunc that supplies only its label resource and passes the
 * constructor's message code to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.camera.ui.R;

/**
 * 设备位置
 */
public class FuncDevLocation extends DevFunc {

    public FuncDevLocation(int mMsgClick) {
        super(mMsgClick);
    }

    @Override
    public int getNameResId() {
        return R.string.device_position;
    }
}
