/*
 * Upgrade driver contract: two kinds of check, then onDestroy when its page goes away.
 */
package com.tuya.smart.panel.ota.api;

/**
 * A device's firmware upgrade driver: checks on its own (auto) or when the user asks, and is
 * released with its page.
 */
public interface IFirmwareUpgrade {
    void autoCheck();

    void upgradeCheck();

    void onDestroy();
}
