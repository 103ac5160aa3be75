/*
 * Common base for top-bar menu kits: each holds the panel config and supplies a menu type, a title
 * and a more-page action.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import android.app.Activity;

import com.tuya.smart.panel.reactnative.config.PanelConfig;

public abstract class BaseTopMenuKit {


    final PanelConfig mConfig;

    /**
     * The constructor is package-private, so instances come from this package, such as through
     * TopMenuKitFactory.
     */
    BaseTopMenuKit(PanelConfig config){
        mConfig = config;
    }

    public abstract int getMenuType();

    public abstract String getTitle();

    public abstract void gotoMoreActivity(Activity context);
}
