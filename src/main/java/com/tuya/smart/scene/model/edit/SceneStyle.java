/*
 * Holds three lists of Strings as a mutable bean; each getter returns the list its setter stored,
 * null until set.
 */
package com.tuya.smart.scene.model.edit;

import java.util.List;

/**
 * The covers and colours that a scene can show.
 */
public class SceneStyle {
    /**
     * The three lists are independent, so nothing here keeps their sizes or orders matched.
     */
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
