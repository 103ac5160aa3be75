/*
 * Adds a row list and an int low-power level bounded by separate min, max and step reads;
 * putElectricLowPowerLevelValue takes no argument, so whatever it puts can only come from state
 * the implementation already holds, such as the setter's value.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import java.util.List;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraElectricModel extends IPanelMoreModel {

    List<IDisplayableItem> getListShowData();

    int getMinElectricTip();

    int getMaxElectricTip();

    int getLowPowerLevelValue();

    void setLowPowerLevelValue(int value);

    void putElectricLowPowerLevelValue();

    int getStepElectricTip();
}
