package com.tuya.smart.ipc.recognition.bean;

import java.io.Serializable;

/**
 * One time a known face was seen: when (seconds), by which camera, the scene's picture and its
 * encryption; selected while the records are edited.
 */
public class FaceRecordAllBean implements Serializable {
    private String id;
    private int createTime;
    private String devName;
    private String path;
    private Object encryption;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
