/*
 * Holds a known face for the grid as values fixed at construction; only the select flag changes,
 * while the user picks faces.
 */
package com.tuya.smart.ipc.recognition.adapter.item;

/**
 * One known face on the face-recognition list: its name, avatar address and encryption, and
 * whether it is selected while the list is edited.
 */
public class FaceDetectItem {

    /**
     * The only status; the detail page uses it when it builds a face from just its id and name.
     */
    public enum STATUS {
        UNDERMINED
    }

    private final String name;
    private final String aver;
    private final STATUS status;
    private final String id;
    private final int type;
    private final Object encryption;
    /**
     * The face grid's long press toggles it, and the whole list, flags included, goes to delete
     * and merge.
     */
    private boolean select;

    public FaceDetectItem(String name, String aver, STATUS status, String id, int type, Object encryption) {
        this.name = name;
        this.aver = aver;
        this.status = status;
        this.id = id;
        this.type = type;
        this.encryption = encryption;
    }

    public String getName() {
        return name;
    }

    public String getAver() {
        return aver;
    }

    public String getId() {
        return id;
    }

    public Object getEncryption() {
        return encryption;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
