/*
 * Stand-in for the device-cloud SDK (old scene beans): the cover colours, icons and pictures a scene card can take.
 */
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;

public class SceneAppearance {
    private List<String> coverColors;
    private List<String> coverIconList;
    private List<String> coverPics;

    public List<String> getCoverColors() {
        return coverColors;
    }

    public void setCoverColors(List<String> coverColors) {
        this.coverColors = coverColors;
    }

    public List<String> getCoverIconList() {
        return coverIconList;
    }

    public void setCoverIconList(List<String> coverIconList) {
        this.coverIconList = coverIconList;
    }

    public List<String> getCoverPics() {
        return coverPics;
    }

    public void setCoverPics(List<String> coverPics) {
        this.coverPics = coverPics;
    }
}
