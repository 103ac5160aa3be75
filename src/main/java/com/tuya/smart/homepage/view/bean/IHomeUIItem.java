package com.tuya.smart.homepage.view.bean;

/**
 * A row of the home page's device list: a device or group, the shared-devices tip, or the empty
 * home's row.
 */
public interface IHomeUIItem {
}
