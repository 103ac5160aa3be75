/*
 * Adds one flag to the shared icon font feature. It is false unless set, so by default the tab
 * shows no background colour.
 */
package com.tuya.smart.uibizcomponents.scenesTab.bean;

import com.tuya.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * The scene tab's configured features: whether it shows a background colour.
 */
public class ScenesTabItemFeatureBean extends FeatureBaseBean {
    private boolean showBgColor;

    public boolean isShowBgColor() {
        return showBgColor;
    }

    public void setShowBgColor(boolean showBgColor) {
        this.showBgColor = showBgColor;
    }
}
