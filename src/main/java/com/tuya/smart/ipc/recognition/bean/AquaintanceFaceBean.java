/*
 * Carries a known face as a mutable holder with a getter and setter per field and the default
 * constructor, so a parser can fill it one field at a time. encryption is left as an untyped
 * Object, and its shape is known only to the code that reads it. type is kept as a bare int with
 * no meanings defined here.
 */
package com.tuya.smart.ipc.recognition.bean;

/**
 * A known (acquaintance) face of the home as the cloud lists it: its name, its picture's address
 * and the picture's encryption (a JSON object with "key" when it is encrypted).
 */
public class AquaintanceFaceBean {
    private String id;
    private String name;
    private String path;
    private int type;
    private Object encryption;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }
}
