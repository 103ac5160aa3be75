/*
 * An immutable value: the constructor sets the three strings once and they are only read after
 * that, so a recommendation cannot change once it is built.
 */
package com.tuya.smart.homepage.bean;

/**
 * A scene recommended for one device of the home page: the device, the scene's id and name.
 */
public class DeviceSceneRecommendBean {
    private final String devId;
    private final String sceneId;
    private final String name;

    public DeviceSceneRecommendBean(String devId, String sceneId, String name) {
        this.devId = devId;
        this.sceneId = sceneId;
        this.name = name;
    }

    public String getDevId() {
        return devId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Each value is wrapped in quotes as it stands, so a null field prints as 'null' between
        // quotes.
        return "DeviceSceneRecommendBean{devId='" + devId + "', sceneId='" + sceneId + "', name='" + name + "'}";
    }
}
