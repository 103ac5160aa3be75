/*
 * Stand-in for the device-cloud SDK (old scene beans): the devices and groups a scene's actions can use, with more about each.
 */
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import java.util.List;
import java.util.Map;

public class SceneTaskGroupDevice {
    private List<GroupBean> goups;
    private List<DeviceBean> devices;
    private Map<String,Map> exts;

    public List<GroupBean> getGoups() {
        return goups;
    }

    public void setGoups(List<GroupBean> goups) {
        this.goups = goups;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
    }

    public Map<String,Map> getExts() {
        return exts;
    }

    public void setExts(Map<String,Map> exts) {
        this.exts = exts;
    }
}
