/*
 * A micro service for split RN panels. It creates the shared base React context, checks that the
 * split server can run, and links panel bundle folders.
 */
package com.tuya.smart.panelsplitcaller.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Runs split RN panels: a base bundle shared by panels, with each panel's own bundle linked in.
 */
public abstract class PanelSplitCallerService extends MicroService {
    public abstract void createBaseReactContext();

    public abstract void checkEnableRunSplitServer(EnableSplitCallback callback);

    /** Links the panel's bundle folder in as the current one. */
    public abstract void linkCurrentPath(String rnUiPath, SymlinkCallback callback);
}
