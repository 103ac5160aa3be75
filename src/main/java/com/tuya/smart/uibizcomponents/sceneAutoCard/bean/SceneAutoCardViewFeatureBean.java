/*
 * Holds the automation card's minimum widths in dp and gives them in pixels for the current
 * display density, rounding to the nearest pixel. Unset widths are 0, and the same math serves the
 * phone and the pad.
 */
package com.tuya.smart.uibizcomponents.sceneAutoCard.bean;

import android.content.Context;

import com.tuya.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * The card's features: its least width on a phone and on a pad, in dp.
 */
public class SceneAutoCardViewFeatureBean extends FeatureBaseBean {
    private float minWidth;
    private float padMinWidth;

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setPadMinWidth(float padMinWidth) {
        this.padMinWidth = padMinWidth;
    }

    /** The least width in px. */
    public int getMinWidth(Context context) {
        // For example, 75 dp at density 1.5 gives 112.5 + 0.5, which truncates to 113.
        return (int) (minWidth * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The least width on a pad in px. */
    public int getPadMinWidth(Context context) {
        return (int) (padMinWidth * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
