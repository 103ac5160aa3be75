/*
 * A mutable record of the rating-prompt state: two long time values and a start counter. All three
 * are zero until their setters run, and nothing here updates them on its own.
 */
package com.tuya.smart.personal.base.bean;

/**
 * When the app was last started and last asked for a rating, and how often it started since.
 */
public class GuideScoreBean {
    private long lastGuideScore;
    private long lastStartTime;
    /**
     * An int counter that starts at zero. Incrementing it is left to whoever owns this bean.
     */
    private int startCount;

    public long getLastGuideScore() {
        return lastGuideScore;
    }

    public void setLastGuideScore(long lastGuideScore) {
        this.lastGuideScore = lastGuideScore;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }
}
