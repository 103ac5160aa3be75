package com.tuya.smart.scene.model.log;

/**
 * A reply of the scene cloud about scene runs.
 */
public class ExecuteLogDetail {
    private String actionEntityId;
    private String actionEntityUrl;
    private String actionExecutor;

    /** The device (or scene) the logged action ran on. */
    public String getActionEntityId() {
        return actionEntityId;
    }

    public void setActionEntityId(String actionEntityId) {
        this.actionEntityId = actionEntityId;
    }

    /** The icon of that device. */
    public String getActionEntityUrl() {
        return actionEntityUrl;
    }

    public void setActionEntityUrl(String actionEntityUrl) {
        this.actionEntityUrl = actionEntityUrl;
    }

    /** The logged action's executor. */
    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }
}
