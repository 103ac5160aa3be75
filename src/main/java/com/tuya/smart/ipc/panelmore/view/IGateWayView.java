/*
 * updateSubDeviceList takes a raw List, so element types go unchecked; showError carries no
 * details.
 */
package com.tuya.smart.ipc.panelmore.view;

import java.util.List;

/**
 * The gateway's sub-device list.
 */
public interface IGateWayView {

    void updateSubDeviceList(List list);

    void showError();
}
