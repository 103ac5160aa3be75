/*
 * Stand-in for the device-cloud SDK's BLE firmware upgrade info (outside code): the upgrade info
 * of a Bluetooth firmware channel.
 */
package com.tuya.smart.android.blemesh.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public class BLEUpgradeBean extends UpgradeInfoBean {
}
