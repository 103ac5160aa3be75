/*
 * Plain holder for one feedback type: a title to show, plus the hdId and hdType pair that names
 * the type. An unset hdType is 0.
 */
package com.tuya.smart.feedback.base.bean;

/**
 * One feedback type of a group of the cloud's type list.
 */
public class FeedbackBean {
    private String title;
    private String hdId;
    private int hdType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
