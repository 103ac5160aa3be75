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
    private Map<String,Double> center;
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
}
