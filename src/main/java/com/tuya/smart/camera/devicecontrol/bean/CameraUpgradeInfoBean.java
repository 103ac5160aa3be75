/*
 * Records one module's upgrade: its type number, installed version and offered version. All three
 * are set once in the constructor and read back through getters.
 */
package com.tuya.smart.camera.devicecontrol.bean;

/**
 * A firmware upgrade offered for one of the camera's modules: its kind, the version on the camera
 * and the one offered.
 */
public class CameraUpgradeInfoBean {
    private int type;
    private String currentVersion;
    private String version;

    public CameraUpgradeInfoBean(int type, String currentVersion, String version) {
        this.type = type;
        this.currentVersion = currentVersion;
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getVersion() {
        return version;
    }
}
