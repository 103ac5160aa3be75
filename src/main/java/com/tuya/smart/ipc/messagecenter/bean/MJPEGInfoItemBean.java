/*
 * Plain holder for one frame of a picture sequence, with getters and setters only.
 */
package com.tuya.smart.ipc.messagecenter.bean;

/** One frame of a message's picture sequence: its file, its place in the sequence, whether picked. */
public class MJPEGInfoItemBean {
    /**
     * The name and the path are stored separately; nothing here joins or checks them.
     */
    private String filename;
    private String filePath;
    private int index;
    private boolean selected;
    /** When the frame was taken, in milliseconds; its text is set from it for display. */
    private long timestamp;
    /**
     * This text is not derived from timestamp here, so whoever sets one must also set the other or
     * the two will disagree.
     */
    private String timestampString;

    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    /**
     * Holds whatever the caller assigns; it is not checked against other frames.
     */
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getTimestampString() { return timestampString; }
    public void setTimestampString(String timestampString) { this.timestampString = timestampString; }
}
