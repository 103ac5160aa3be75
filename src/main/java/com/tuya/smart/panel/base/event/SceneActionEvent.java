/*
 * An immutable record whose four values are set once in the constructor. sceneType and sceneAction
 * are plain strings, so listeners have to compare them as text. result is true when the action
 * worked.
 */
package com.tuya.smart.panel.base.event;

/**
 * Posted when a scene or automation started from a panel was acted on: which, how, and whether
 * it worked.
 */
public class SceneActionEvent {
    private final String sceneId;
    private final String sceneType;
    private final String sceneAction;
    private final boolean result;

    public SceneActionEvent(String sceneId, String sceneType, String sceneAction, boolean result) {
        this.sceneId = sceneId;
        this.sceneType = sceneType;
        this.sceneAction = sceneAction;
        this.result = result;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getSceneAction() {
        return sceneAction;
    }

    public boolean isResult() {
        return result;
    }
}
