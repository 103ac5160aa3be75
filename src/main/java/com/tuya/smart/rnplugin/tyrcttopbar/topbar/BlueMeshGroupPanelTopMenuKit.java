/*
 * Group menu kit whose type is always 7, whatever the shared flag says; title and navigation come
 * from GroupPanelTopMenuKit.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import com.tuya.smart.panel.reactnative.config.PanelConfig;

public class BlueMeshGroupPanelTopMenuKit extends GroupPanelTopMenuKit {
    BlueMeshGroupPanelTopMenuKit(PanelConfig config) {
        super(config);
    }

    @Override
    public int getMenuType() {
        return 7;
    }


}
