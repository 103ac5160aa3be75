/*
 * A one-method contract: refresh asks the implementing view to redraw.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.property;

/** The view that draws a map's room properties, redrawn when they change. */
public interface IPropView {
    void refresh();
}
