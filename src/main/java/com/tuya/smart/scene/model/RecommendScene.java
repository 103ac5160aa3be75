package com.tuya.smart.scene.model;

/**
 * A scene that the cloud recommends for the home.
 */
public class RecommendScene {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
