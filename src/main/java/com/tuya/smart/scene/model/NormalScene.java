package com.tuya.smart.scene.model;

import java.util.List;
import com.tuya.smart.scene.model.action.SceneAction;
import com.tuya.smart.scene.model.condition.SceneCondition;

/**
 * A scene: tap-to-run when it has no conditions, else an automation.
 * Runs on the gateway of its devices rather than in the cloud.
 */
public class NormalScene {
    private String id;
    private String name;
    private boolean enabled;
    private List<SceneCondition> conditions;
    private List<SceneAction> actions;
    private boolean isNewLocalScene;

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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneAction> getActions() {
        return actions;
    }

    public void setActions(List<SceneAction> actions) {
        this.actions = actions;
    }

    public boolean isNewLocalScene() {
        return isNewLocalScene;
    }

    public void setNewLocalScene(boolean isNewLocalScene) {
        this.isNewLocalScene = isNewLocalScene;
    }
}
