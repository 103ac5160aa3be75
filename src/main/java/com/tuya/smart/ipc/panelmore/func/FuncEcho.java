/*
 * An echo menu entry whose support is decided once, at construction, from the panel attribute
 * config for the given device using the application context.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.config.PanelAttributeConfig;

public class FuncEcho extends DevFunc {

    /**
     * Only the constructor writes it, so later device changes are not reflected.
     */
    private boolean mIsSupportEcho = false;

    public FuncEcho(int mMsgClick, DeviceBean deviceBean) {
        super(mMsgClick);
        mIsSupportEcho = PanelAttributeConfig.isSupportEcho(AppUtils.getContext(), deviceBean);

    }

    @Override
    public boolean isSupport() {
        return mIsSupportEcho;
    }

    @Override
    public int getNameResId() {
        return R.string.menu_title_echo;
    }
}
