/*
 * Plain holder for one group of types.
 */
package com.tuya.smart.feedback.base.bean;

import java.util.ArrayList;

/**
 * A group of feedback types as the cloud sends it.
 */
public class FeedbackTypeServerBean {
    /**
     * The group's name as a string, unlike the int hdType of its members.
     */
    private String type;
    /**
     * Null until set.
     */
    private ArrayList<FeedbackBean> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<FeedbackBean> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackBean> list) {
        this.list = list;
    }
}
