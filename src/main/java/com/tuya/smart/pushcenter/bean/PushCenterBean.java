/*
 * Exposes getters only. No setter or constructor here assigns the fields, so whatever fills them
 * must write the fields directly, and any field not filled reads as null.
 */
package com.tuya.smart.pushcenter.bean;

/** A push as the push centre hands it on: its kind, id, texts, time, device and link. */
public class PushCenterBean {
    private String messageType;
    private String msgId;
    private String title;
    private String content;
    /**
     * Kept as a String, so callers parse it themselves.
     */
    private String timestamp;
    private String devId;
    private String link;

    public String getMessageType() {
        return messageType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getDevId() {
        return devId;
    }

    public String getLink() {
        return link;
    }
}
