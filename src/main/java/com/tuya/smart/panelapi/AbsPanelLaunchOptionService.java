/*
 * A micro service through which the host puts extra entries into the device info Bundle of a panel
 * that is about to launch.
 */
package com.tuya.smart.panelapi;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

/**
 * Adds the host's own entries to a panel's launch options (its device info) before it starts.
 */
public abstract class AbsPanelLaunchOptionService extends MicroService {
    public abstract void addLaunchExtra(Activity activity, Bundle devInfo);
}
