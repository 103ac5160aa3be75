package com.tuya.smart.ipc.messagecenter.bean;

/** One frame of a message's picture sequence: its file, its place in the sequence, whether picked. */
public class MJPEGInfoItemBean {
    private String filename;
    private String filePath;
    private int index;
    private boolean selected;

    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
