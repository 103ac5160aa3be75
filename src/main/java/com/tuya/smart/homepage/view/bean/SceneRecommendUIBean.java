/*
 * Plain holder kept on HomeItemUIBean and null there until set; sceneId and name are stored and
 * returned unchecked.
 */
package com.tuya.smart.homepage.view.bean;

/**
 * The scene a device's row of the home page recommends.
 */
public class SceneRecommendUIBean {
    private String sceneId;
    private String name;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
