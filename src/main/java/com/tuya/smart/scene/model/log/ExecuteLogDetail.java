/*
 * Holds what the scene cloud reported for one action within a logged scene run: the entity it ran
 * on, who ran it, when, its status and error, and one LogDetail for each device it reached. Every
 * member is a plain field with a getter and setter and no checks, so any field stays null until
 * something sets it.
 */
package com.tuya.smart.scene.model.log;

import com.tuya.smart.scene.model.constant.LogExecStatus;

import java.util.List;

/**
 * A reply of the scene cloud about scene runs.
 */
public class ExecuteLogDetail {
    private String actionEntityId;
    private String actionEntityUrl;
    private String actionExecutor;
    private String actionId;
    private String actionEntityName;
    /**
     * Kept as text, so sorting or comparing runs by time needs it parsed to a number first; a null
     * or non-numeric value makes such parsing throw.
     */
    private String executeTime;
    /**
     * errorCode and errorMsg are separate fields, and nothing here ties them to execStatus, so
     * either may be null or set whatever the status says.
     */
    private String errorCode;
    private String errorMsg;
    /**
     * Null until set, like every other reference field here.
     */
    private LogExecStatus execStatus;
    private List<LogDetail> detail;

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

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionEntityName() {
        return actionEntityName;
    }

    public void setActionEntityName(String actionEntityName) {
        this.actionEntityName = actionEntityName;
    }

    /** When the action ran, in milliseconds, as text. */
    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public LogExecStatus getExecStatus() {
        return execStatus;
    }

    public void setExecStatus(LogExecStatus execStatus) {
        this.execStatus = execStatus;
    }

    /** How the action went on each device it reached. */
    public List<LogDetail> getDetail() {
        return detail;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getDetail.
     */
    public void setDetail(List<LogDetail> detail) {
        this.detail = detail;
    }
}
