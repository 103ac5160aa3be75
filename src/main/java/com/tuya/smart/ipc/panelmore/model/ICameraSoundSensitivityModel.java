/*
 * Adds to the shared device and lifecycle contract the screen's displayable rows and one operation
 * keyed by an action string, OPERATE_TYPE and a boolean checked state.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import java.util.List;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraSoundSensitivityModel extends IPanelMoreModel {

    List<IDisplayableItem> getListShowData();

    void onOperate(String action, ICameraFunc.OPERATE_TYPE type, boolean isChecked);
}
