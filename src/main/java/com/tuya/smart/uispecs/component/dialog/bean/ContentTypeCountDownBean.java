/*
 * Data for a count-down page, in seconds: the longest time, an optional shortest time, and the
 * current time. Two flags record whether counting is running and whether counting should start.
 * All fields are plain stored values with no checks between them.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A count-down page: the longest time and the time left (seconds), and whether it is running.
 */
public class ContentTypeCountDownBean extends AbsContentTypeViewBean {
    private int maxTime;
    /**
     * Defaults to −1, the no-minimum value, so a page that never calls setMinTime has no lower
     * limit.
     */
    private int minTime = -1;
    /**
     * Not checked against the minimum or maximum here, so a value outside them is kept as given.
     */
    private int time;
    private boolean isCounting;
    /**
     * Stored separately from isCounting, so a page can ask for counting to start without already
     * being shown as counting.
     */
    private boolean needStartCounting;

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    /** The shortest time in seconds that can be picked; -1 for none. */
    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isCounting() {
        return isCounting;
    }

    public void setIsCounting(boolean isCounting) {
        this.isCounting = isCounting;
    }

    public boolean isNeedStartCounting() {
        return needStartCounting;
    }

    public void setNeedStartCounting(boolean needStartCounting) {
        this.needStartCounting = needStartCounting;
    }
}
