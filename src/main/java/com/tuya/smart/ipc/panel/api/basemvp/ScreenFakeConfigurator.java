/*
 * Receives real configuration changes, and orientation switches signalled directly by a landscape
 * flag.
 */
package com.tuya.smart.ipc.panel.api.basemvp;

import android.content.res.Configuration;

public interface ScreenFakeConfigurator {
    void onConfigurationChanged(Configuration newConfig);

    void fakeConfigurationChanged(boolean isLandscape);
}
