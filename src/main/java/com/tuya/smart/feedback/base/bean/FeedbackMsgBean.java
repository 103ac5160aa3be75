/*
 * Plain holder for one message; its fields match the FeedbackSet columns one to one. hdId and
 * hdType name the conversation the message belongs to.
 */
package com.tuya.smart.feedback.base.bean;

/**
 * One message of a feedback conversation.
 */
public class FeedbackMsgBean {
    /**
     * Filled when FeedbackSet reads a row, but never written back by replaceFeedback.
     */
    private int id;
    private String hdId;
    private int hdType;
    private String content;
    /**
     * An int time; FeedbackSet orders messages by it, ascending.
     */
    private int ctime;
    /**
     * Stored in its own column, apart from hdType, which names the conversation.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
