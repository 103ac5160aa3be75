/*
 * Takes only the product id, and no result comes back to the caller.
 */
package com.tuya.smart.activator.device.list.search.interactors;

/**
 * Reports to the cloud which product the user picked.
 */
public interface EventReportProtocol {
    void deviceChooseClick(String pid);
}
