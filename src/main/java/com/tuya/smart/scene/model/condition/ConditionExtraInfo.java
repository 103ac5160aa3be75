/*
 * Carries the optional extra settings of one condition as plain mutable fields with getters and
 * setters, with no checks or logic between them. Both SceneCondition.getExtraInfo and
 * ConditionItemDetail.getCondCalExtraInfo return this type, so a saved condition and a listed kind
 * of condition share one shape. The setters can be called in any order, since no field depends on
 * another. Primitive fields read 0 until set, while every String, the map and the boxed radius
 * read null.
 */
package com.tuya.smart.scene.model.condition;

import java.util.Map;

/**
 * More of a condition: for a geofence, its title, centre (latitude, longitude) and radius.
 */
public class ConditionExtraInfo {
    private String members;
    private String originTempUnit;
    private int dpScale;
    private String geotitle;
    /**
     * Keyed by String with Double values; getCenter hands back the very map setCenter stored, so a
     * caller that changes it changes this object.
     */
    private Map<String,Double> center;
    /**
     * Boxed, so an unset radius is null rather than 0, unlike dpScale, timeWindow and maxSeconds.
     */
    private Integer radius;

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public Map<String,Double> getCenter() {
        return center;
    }

    public void setCenter(Map<String,Double> center) {
        this.center = center;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }
    /** The lock or face members the condition names. */
    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    /** The temperature unit the device reports in. */
    public String getOriginTempUnit() {
        return originTempUnit;
    }

    public void setOriginTempUnit(String originTempUnit) {
        this.originTempUnit = originTempUnit;
    }

    /** The decimal places of the DP's value. */
    public int getDpScale() {
        return dpScale;
    }

    public void setDpScale(int dpScale) {
        this.dpScale = dpScale;
    }

    private String tempUnit;
    private String cityName;
    private String delayTime;
    private String percent;
    /**
     * Kept apart from percent; the two names match the percent and percent1 input types of
     * DeviceDpValueType.
     */
    private String percent1;
    /**
     * A long that reads 0 when absent, so 0 can't be told apart from unset; maxSeconds below
     * behaves the same.
     */
    private long timeWindow;
    private String calType;
    private long maxSeconds;
    private String windSpeedUnit;

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPercent1() {
        return percent1;
    }

    public void setPercent1(String percent1) {
        this.percent1 = percent1;
    }

    public long getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(long timeWindow) {
        this.timeWindow = timeWindow;
    }

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public long getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(long maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public String getWindSpeedUnit() {
        return windSpeedUnit;
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
    }
}
