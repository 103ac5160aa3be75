/*
 * Plain holder of a lock's id and name. The id becomes the list row's key and is what bind and
 * unbind send.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.bean;

/**
 * A door lock as the cloud lists it for a doorbell's remote unlock: its device id and name.
 */
public class DoorLockBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
