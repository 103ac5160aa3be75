/*
 * Callback through which UpdateService tells listeners whether to show an update tip.
 */
package com.tuya.smart.upgrade.service;

public interface IUpdateTipListener {

    void onTipChange(boolean isVisible);

}
