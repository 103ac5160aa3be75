/*
 * Immutable once built. type carries the change code from the class note, so an automation that
 * was just deleted arrives with type 1.
 */
package com.tuya.smart.panel.base.event;

/**
 * Posted when an automation changed: its id and what happened to it (0 created, 1 deleted,
 * 2 edited).
 */
public class SceneAutoEventModel {
    private final String sceneId;
    private final int type;

    public SceneAutoEventModel(String sceneId, int type) {
        this.sceneId = sceneId;
        this.type = type;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getType() {
        return type;
    }
}
