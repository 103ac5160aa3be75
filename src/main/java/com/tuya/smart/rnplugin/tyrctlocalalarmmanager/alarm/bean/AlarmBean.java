/*
 * A plain data holder with getters and setters and no checks or derived values. AlarmDao returns
 * it, and LocalAlarmReceiver reads isPush and passes it to FindAlarmNotifyInstance to ring.
 * Numbers such as homeId, countdown and pauseTime are doubles, isPause and isPush are ints, and
 * all are kept exactly as set.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.bean;

/**
 * One local alarm a panel set: when it rings (notifyTime, ms since the epoch), what it shows, and
 * whether it is paused. The identify tells alarms apart; bizId is the device it belongs to.
 */
public class AlarmBean {
    /**
     * This is the key AlarmDao looks an alarm up by, and also the action of the intent that wakes
     * LocalAlarmReceiver for it.
     */
    private String identify;
    private String id;
    private String bizId;
    private double homeId;
    private String name;
    private String content;
    /**
     * As a double, a millisecond time stays exact up to 2^53.
     */
    private double notifyTime;
    private double countdown;
    private double pauseTime;
    private int isPause;
    /**
     * Starts at 1, so an alarm whose isPush is never set still rings in LocalAlarmReceiver; any
     * other value keeps it silent.
     */
    private int isPush = 1;
    private int type;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public double getHomeId() {
        return homeId;
    }

    public void setHomeId(double homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(double notifyTime) {
        this.notifyTime = notifyTime;
    }

    public double getCountdown() {
        return countdown;
    }

    public void setCountdown(double countdown) {
        this.countdown = countdown;
    }

    public double getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(double pauseTime) {
        this.pauseTime = pauseTime;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
