/*
 * Two cloud asks: the entrance check, and product info for the given product ids; neither takes a
 * home id.
 */
package com.tuya.smart.homepage.health.center.api.business;

/**
 * Asks the cloud about the health center entrance.
 */
public interface IHealthCenterModel {
    void checkHealthCenterEntrance(HealthCenterResultListener listener);

    void getHealthCenterEntranceInfo(String productIds, HealthCenterPanelInfoResultListener listener);
}
