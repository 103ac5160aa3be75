/*
 * The contract for opening panels. It covers device panels by bean or by id with a check and tip,
 * group and universal panels, a first check put in front of later openings, cancelling, and
 * listeners told of each opened panel.
 */
package com.tuya.smart.panelcaller.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panelcaller.bean.PanelUiBean;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.UiInfo;

/**
 * Opens a device's panel.
 */
public abstract class AbsPanelCallerService extends MicroService {

    /**
     * Opens the panel of the device, first checking that it can be opened and telling the user
     * when it can't.
     */
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId);

    /** The same, with the tip to show for a device that isn't in the home. */
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId, int tipRes);

    /** The same, handing extra launch data to the panel. */
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId, Bundle extraInfo);

    /**
     * Opens the device's panel with its product's own UI and no extra data.
     */
    public abstract void goPanel(Activity activity, DeviceBean deviceBean);

    /**
     * The same, with extra launch data handed to the panel.
     */
    public abstract void goPanel(Activity activity, DeviceBean deviceBean, Bundle extraInfo);

    /**
     * Opens the panel of the device (or, isGroup, of the group with that id) with another UI than
     * its product's; panelTransmission is handed to the panel as it is.
     */
    public abstract void goPanel(Activity activity, String id, PanelUiBean panelUiBean, Bundle extraInfo, Bundle panelTransmission, boolean isGroup);

    /**
     * Opens the group's panel; isAdmin is passed on to the checks that open it.
     */
    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin);

    /**
     * The same, with extra launch data for the panel.
     */
    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle extraInfo);

    /** Opens a panel that belongs to no device: a product's UI alone. */
    public abstract void goUniversalPanel(Context context, UiInfo uiInfo, String pid, long i18nTime, Bundle extraInfo, Bundle panelTransmission);

    /** Puts a check in front of every later device (isDevice) or group panel opening. */
    public abstract void insertFirstClickDeal(boolean isDevice, BaseClickDeal firstDeal);

    /** Stops the panel opening under way. */
    public abstract void cancel();

    /**
     * Adds a listener that is told of each panel that opens.
     */
    public abstract void registerPanelOpenListener(OnPanelOpenListener listener);

    /**
     * Removes that listener, so later openings don't reach it.
     */
    public abstract void unregisterPanelOpenListener(OnPanelOpenListener listener);
}
