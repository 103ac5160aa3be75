/*
 * A one-method contract: refresh asks the implementing view to redraw.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.materials;

/** The view that draws a map's materials, redrawn when they or their icons change. */
public interface IMaterialView {
    void refresh();
}
