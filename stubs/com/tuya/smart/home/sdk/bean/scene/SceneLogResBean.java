/*
 * Stand-in for the device-cloud SDK (old scene beans): a page of a home's scene execution log.
 */
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;

public class SceneLogResBean {
    private int totalCount;
    private List<SceneLog> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<SceneLog> getDatas() {
        return datas;
    }

    public void setDatas(List<SceneLog> datas) {
        this.datas = datas;
    }

    public static class SceneLog {
        private String eventId;
        private String ruleId;
        private String ruleName;
        private String ownerId;
        private String uid;
        private String execResult;
        private String execResultMsg;
        private int failureCode;
        private String failureCause;
        private long execTime;
        private int sceneType;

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

        public int getSceneType() {
            return sceneType;
        }

        public void setSceneType(int sceneType) {
            this.sceneType = sceneType;
        }
    }
}
