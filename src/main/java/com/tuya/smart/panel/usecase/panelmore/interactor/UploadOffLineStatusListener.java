/*
 * Same shape as OffLineInteractor.UpdateOfflineStatusListener: the bean on success, and the
 * unchanged on/off state on failure.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor;

import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;

/**
 * Hears the result of switching a device's offline reminder on or off.
 */
public interface UploadOffLineStatusListener {
    void onUploadOffLineWarnStatusSuccess(UpdateOffLineBean result);

    /** The switch failed; result is the state the reminder stays in. */
    void onUploadOffLineWarnStatusFailure(boolean result);
}
