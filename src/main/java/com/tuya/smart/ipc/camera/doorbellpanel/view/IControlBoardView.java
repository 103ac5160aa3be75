/*
 * Called back by the control board's presenter to redraw the buttons or to open a device's screens
 * by its id.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

/** The doorbell panel's row of function buttons. */
public interface IControlBoardView {
    /** The buttons' states changed: they are drawn again from the presenter's list. */
    void updateUIStatus();

    void gotoMonitionMonitorActivity(String devId);

    void gotoPhotosActivity(String devId);
}
