/*
 * A contract for the split view: refresh redraws it, and updateLocation moves the split line.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.map;

/** The view that draws a map's room split and merge marks and the split line. */
public interface IMapSplitView {
    void refresh();

    /** The split line's ends on the map's picture; all zero when there is no line. */
    void updateLocation(float startX, float startY, float endX, float endY);
}
