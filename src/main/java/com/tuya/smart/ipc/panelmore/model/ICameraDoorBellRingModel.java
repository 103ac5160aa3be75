/*
 * Extends the shared device and lifecycle contract with an int status read, a list of displayable
 * rows, adding a DoorBellRingMode, and a check operation taking a sub-type and an IPC flag.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import java.util.List;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraDoorBellRingModel extends IPanelMoreModel {

    int getRingExistStatus();

    List<IDisplayableItem> getListShowData();

    void addRing(DoorBellRingMode doorBellRingMode);

    void onOperateCheck(String subType, boolean isIpc);
}
