/*
 * Single-device menu kit for Blue Mesh: type 6 with group support, else 8, and the shared flag is
 * never consulted.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import com.tuya.smart.panel.reactnative.config.PanelConfig;

public class BlueMeshTopMenuKit extends SmartPanelTopMenuKit {
    BlueMeshTopMenuKit(PanelConfig config) {
        super(config);
    }

    @Override
    public int getMenuType() {
        return isSupportGroup() ? 6 :
                8;

    }
}
