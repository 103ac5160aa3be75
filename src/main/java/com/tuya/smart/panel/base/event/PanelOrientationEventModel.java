/*
 * Event payload holding one orientation value set at construction.
 */
package com.tuya.smart.panel.base.event;

public class PanelOrientationEventModel {
   public int orientation;

    public PanelOrientationEventModel(int orientation) {
        this.orientation = orientation;
    }
}
