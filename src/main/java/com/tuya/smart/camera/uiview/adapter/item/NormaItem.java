/*
 * Abstract base of every titled row. It stores the id and title that the adapter reads to label
 * the row and to report actions, and leaves updateValues to each subclass.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A settings row with an id and a title, drawn by its place in its group (first, middle, last or
 * alone).
 */
public abstract class NormaItem implements IDisplayableItem<Object> {

    public enum LOCATE {
        START, MIDDLE, END, SINGLE
    }

    private String id;
    private String title;
    /**
     * A row counts as the middle of its group unless set otherwise.
     */
    private LOCATE locate = LOCATE.MIDDLE;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LOCATE getLocate() {
        return locate;
    }

    public void setLocate(LOCATE locate) {
        this.locate = locate;
    }

}
