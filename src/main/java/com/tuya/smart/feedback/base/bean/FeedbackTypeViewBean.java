/*
 * Plain holder for one row of the type chooser, a flat list that mixes group titles and types.
 * ChooseFeedbackTypeActivity shows only the title of each row and hands the presenter the row's
 * position.
 */
package com.tuya.smart.feedback.base.bean;

/**
 * One row of the feedback type list: a group title (type 0) or a type (type 1).
 */
public class FeedbackTypeViewBean {
    /**
     * Tells a group row from a type row; rows of both kinds share the one list.
     */
    private int type;
    private int place;
    private String title;
    /**
     * Together with hdType it matters for type rows; a group row has no type of its own.
     */
    private String hdId;
    private int hdType;
    private String contentDescription;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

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

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }
}
