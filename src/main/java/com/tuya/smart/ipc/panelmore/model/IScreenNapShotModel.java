/*
 * setScreenNapShot takes left, top, width and height, while IScreenNapShotView's setNapShotView
 * takes left, top, right and bottom edges, so values passed between them need converting.
 */
package com.tuya.smart.ipc.panelmore.model;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface IScreenNapShotModel extends IPanelMoreModel {

    void setScreenNapShot(int left, int top, int width, int height);

    void publishScreenNapshot();

    void cancelSnapshot();

    void getScreenNapShot();
}
