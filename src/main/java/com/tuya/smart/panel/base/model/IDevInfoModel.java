/*
 * getData answers later through the presenter's handler, not as a return value; onDestroy ends the
 * model's work along with its page.
 */
package com.tuya.smart.panel.base.model;

/**
 * Loads a device's facts for the device information page (answered on the presenter's handler).
 */
public interface IDevInfoModel {
    void getData(String devId);

    void onDestroy();
}
