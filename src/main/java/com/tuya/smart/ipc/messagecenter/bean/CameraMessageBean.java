/*
 * Holds one alarm as plain fields behind getters and setters, with nothing checked or derived. The
 * alarm list draws each row from time and msgTitle, and draws the row's check mark from delete.
 */
package com.tuya.smart.ipc.messagecenter.bean;

/** A camera's alarm message with its attachments: video and audio addresses, and its pictures. */
public class CameraMessageBean {
    private String[] attachVideos;
    private String[] attachAudios;
    /**
     * Pictures are one string, unlike the video and audio arrays.
     */
    private String attachPics;
    private String id;
    private long time;
    private String msgTitle;
    /**
     * The check mark lives on the bean object itself, so it survives the list being redrawn from
     * the same beans; it starts false.
     */
    private boolean delete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Seconds since the epoch. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    /** Checked for deletion. */
    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public String[] getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(String[] attachVideos) {
        this.attachVideos = attachVideos;
    }

    public String[] getAttachAudios() {
        return attachAudios;
    }

    public void setAttachAudios(String[] attachAudios) {
        this.attachAudios = attachAudios;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }
}
