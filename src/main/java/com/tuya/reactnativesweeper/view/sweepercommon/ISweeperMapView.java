/*
 * Lets the panel read the points of the current edit and add a rectangle of a given kind.
 */
package com.tuya.reactnativesweeper.view.sweepercommon;

import com.tuya.reactnativesweeper.bean.MapPointsData;

/** A map that the panel edits: the points of what is being edited, by the edit's kind. */
public interface ISweeperMapView {
    MapPointsData getTypePointsInfo();

    void addLaserMapRectWithType(int type);
}
