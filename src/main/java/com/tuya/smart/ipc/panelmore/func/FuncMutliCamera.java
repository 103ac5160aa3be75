/*
 * Adds a plain settings entry for the multi-view camera screen. Apart from its label, all of its
 * behaviour comes from the DevFunc base class.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.camera.ui.R;

public class FuncMutliCamera extends DevFunc {

    /**
     * The click message code goes straight to DevFunc, which owns how a tap is reported.
     */
    public FuncMutliCamera(int mMsgClick) {
        super(mMsgClick);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_multi_view;
    }
}
