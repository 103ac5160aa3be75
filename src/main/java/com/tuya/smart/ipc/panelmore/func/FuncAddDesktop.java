/*
 * Settings entry for adding the device to the home screen. It is hidden on pads and otherwise
 * relies on DevFunc for its item and for the click message passed to the constructor.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.camera.ui.R;
import com.syteno.stencil.utils.PadUtil;

public class FuncAddDesktop extends DevFunc {

    public FuncAddDesktop(int mMsgClick) {
        super(mMsgClick);
    }


    @Override
    public boolean isSupport() {
        return !PadUtil.isPad();
    }

    @Override
    public int getNameResId() {
        return R.string.speech_add_to_desktop;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_addToHomeCfgItem";
    }
}
