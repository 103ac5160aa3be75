/*
 * Lets the presenter build the anti-flicker rows, act on one by subtype and operation type, and
 * choose a mode.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.os.Handler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import java.util.List;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraAntiFlickerModel extends IPanelMoreModel {

    /**
     * Takes a Handler, so the outcome is reported through it rather than returned.
     */
    void chooseAntiFlickerMode(AntiFlickerMode mode, Handler handler);

    List<IDisplayableItem> getListShowData();

    void onOperate(String subType, ICameraFunc.OPERATE_TYPE type, boolean isIpc);
}
