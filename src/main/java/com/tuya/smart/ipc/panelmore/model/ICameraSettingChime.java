/*
 * Adds a volume progress read with a separate control call, a get and set pair for an int runtime
 * value, removing a DoorBellRingMode, and two operations keyed by action: one with a boolean
 * checked state and one with an int progress.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import java.util.List;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraSettingChime extends IPanelMoreModel {

    int getVolumeProgress();

    void controlRingVolume(int progress);

    int getRuntimeValue();

    void setRuntimeValue(int value);

    void removeRing(DoorBellRingMode mode);

    void onOperate(String action, ICameraFunc.OPERATE_TYPE type, boolean isChecked);

    void onOpreateProgressChanged(String action, int progress);

    List<IDisplayableItem> getListShowData();
}
