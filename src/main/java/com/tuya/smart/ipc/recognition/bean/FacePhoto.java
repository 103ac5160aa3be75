/*
 * Carries one unconfirmed face as a mutable holder with a getter and setter per field and the
 * default constructor, so a parser can fill it one field at a time. Its fields match
 * FaceViewPagerItem's constructor, which takes scene path, face path, time, camera name, id and
 * encryption in that order.
 */
package com.tuya.smart.ipc.recognition.bean;

/**
 * A face a camera of the home saw and nobody confirmed yet: the face's picture, the scene it was
 * cut from, when and by which camera.
 */
public class FacePhoto {
    private String id;
    private String facePath;
    private String scenePath;
    /**
     * An int, as FaceViewPagerItem's createTime is, so it can be passed along unchanged.
     */
    private int createTime;
    private String devName;
    private Object encryption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public String getScenePath() {
        return scenePath;
    }

    public void setScenePath(String scenePath) {
        this.scenePath = scenePath;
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

    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }
}
