/*
 * Adds a scene-and-automation row that is hidden when PadUtil.isPad() is true or when the app
 * configuration reports scenes as unsupported. Taps use the message code handed to DevFunc, and
 * the dynamic type name is "cameraSetting_autoItem".
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.syteno.stencil.config.TuyaAppConfig;
import com.syteno.stencil.utils.PadUtil;

public class FuncManualAndSmart extends DevFunc {
    public FuncManualAndSmart(int msgClick) {
        super(msgClick);
    }

    @Override
    public boolean isSupport() {
        // The app configuration is read through the context from AppUtils on every support check.
        return !PadUtil.isPad() && TuyaAppConfig.getAppConfigBean(AppUtils.getContext()).isSupportScene();
    }

    @Override
    public int getNameResId() {
        return R.string.ty_scene_and_automation;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_autoItem";
    }
}
