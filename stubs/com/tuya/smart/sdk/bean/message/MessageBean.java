/*
 * Stand-in for the device-cloud SDK: one message of the message centre.
 */
package com.tuya.smart.sdk.bean.message;

public class MessageBean {
    private String id;
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** When the message was sent, in milliseconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The device (or other source) that sent the message. */
    private String msgSrcId;

    public String getMsgSrcId() {
        return msgSrcId;
    }

    public void setMsgSrcId(String msgSrcId) {
        this.msgSrcId = msgSrcId;
    }
}
