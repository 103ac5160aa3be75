/*
 * Chooses the menu kit subclass from the config's panel type.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import com.tuya.smart.panel.reactnative.config.PanelConfig;

public class TopMenuKitFactory {

    public static BaseTopMenuKit getTopMenuKit(PanelConfig config) {

        // Types 1, 2 and 3 map to the Blue Mesh, Blue Mesh group and group kits; any other value,
        // including 0, gets SmartPanelTopMenuKit even though default is listed first.
        switch (config.getPanelType()) {
            default:
                return new SmartPanelTopMenuKit(config);
            case 1:
                return new BlueMeshTopMenuKit(config);
            case 3:
                return new GroupPanelTopMenuKit(config);
            case 2:
                return new BlueMeshGroupPanelTopMenuKit(config);

        }
    }
}
