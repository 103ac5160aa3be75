package com.tuya.smart.scene.model.condition;

import java.util.Map;

/**
 * More of a condition: for a geofence, its title, centre (latitude, longitude) and radius.
 */
public class ConditionExtraInfo {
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
}
