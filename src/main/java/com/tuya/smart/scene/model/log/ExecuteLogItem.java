/*
 * One entry of the scene cloud's execution log: which rule ran, its owner and user, the result and
 * failure details, the run time and the SceneType. It is a plain bean, and ExecuteLogList carries
 * a page of these entries.
 */
package com.tuya.smart.scene.model.log;

import com.tuya.smart.scene.model.constant.SceneType;

/**
 * One run of a scene or automation in the scene cloud's execution log.
 */
public class ExecuteLogItem {
    private String eventId;
    private String ruleId;
    private String ruleName;
    private String ownerId;
    private String uid;
    /**
     * execResult and execResultMsg are free text, and nothing here links them to failureCode or
     * failureCause.
     */
    private String execResult;
    private String execResultMsg;
    /**
     * A primitive, so an entry whose failure code was never set reads 0, the same as a code of 0
     * that was set.
     */
    private int failureCode;
    private String failureCause;
    /**
     * Also a primitive that reads 0 when never set; unlike ExecuteLogDetail's executeTime it is
     * numeric, so entries can be sorted by it directly.
     */
    private long execTime;
    /**
     * Null until set.
     */
    private SceneType sceneType;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExecResult() {
        return execResult;
    }

    public void setExecResult(String execResult) {
        this.execResult = execResult;
    }

    public String getExecResultMsg() {
        return execResultMsg;
    }

    public void setExecResultMsg(String execResultMsg) {
        this.execResultMsg = execResultMsg;
    }

    public int getFailureCode() {
        return failureCode;
    }

    public void setFailureCode(int failureCode) {
        this.failureCode = failureCode;
    }

    public String getFailureCause() {
        return failureCause;
    }

    public void setFailureCause(String failureCause) {
        this.failureCause = failureCause;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public SceneType getSceneType() {
        return sceneType;
    }

    public void setSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
    }
}
