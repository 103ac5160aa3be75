/*
 * Plain data holder, with getters and setters, for a feedback being sent. It carries the text and
 * contact, the chosen type's hdId and hdType, and a uuid and region. Unset strings stay null and
 * an unset hdType stays 0.
 */
package com.tuya.smart.feedback.base.bean;

/**
 * The jsonInput of a feedback sent from the type chooser.
 */
public class FeedBackJsonInput {
    private String content;
    private String contact;
    /**
     * Together with hdType it names the chosen type, the same pair FeedbackBean carries.
     */
    private String hdId;
    private int hdType;
    /**
     * Paired with region, as SubmitJsonInput also pairs them.
     */
    private String uuid;
    private String region;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
