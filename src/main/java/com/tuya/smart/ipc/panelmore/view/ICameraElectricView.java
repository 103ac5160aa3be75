/*
 * Adds to IBaseListView only a no-argument call that hides the low-power dialog.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/**
 * The battery settings list, with the low-battery level dialog.
 */
public interface ICameraElectricView extends IBaseListView {

    void hideLowPowerDialog();
}
