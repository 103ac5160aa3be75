/*
 * Represents the AP mode settings row. Its visibility is a flag given at construction that can be
 * changed later through setSupport, rather than a value queried from a camera; display falls to
 * DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

public class FuncCameraAP extends DevFunc {

    private boolean isSupportAP;

    public FuncCameraAP(int mMsgClick, boolean isSupportAP) {
        super(mMsgClick);
        this.isSupportAP = isSupportAP;
    }


    @Override
    public boolean isSupport() {
        return isSupportAP;
    }

    /**
     * Only sets the flag, so the change shows up in later isSupport calls; it does not rebuild any
     * list by itself.
     */
    public void setSupport(boolean support) {
        this.isSupportAP = support;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_ap_mode;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        return super.getDisplayableItemClassType(context);
    }

    @Override
    public String dynamicTypeName() {
        return "CameraSetting_apModeItem";
    }
}
