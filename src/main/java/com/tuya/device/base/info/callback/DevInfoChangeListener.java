/*
 * Callback that receives the id of an item whose info has changed.
 */
package com.tuya.device.base.info.callback;

public interface DevInfoChangeListener {

    void onDevInfoChange(String id);
}
