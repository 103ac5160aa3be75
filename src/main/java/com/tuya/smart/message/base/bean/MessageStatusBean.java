/*
 * Wraps an SDK MessageBean for MessageListAdapter, which uses type as the view type (5 group card,
 * 4 report card, otherwise message card). When edit is true, a tap on the row flips checked; both
 * flags start false.
 */
package com.tuya.smart.message.base.bean;

import com.tuya.smart.sdk.bean.message.MessageBean;

/**
 * A message as the message list shows it: its row type, day and month, and edit state.
 */
public class MessageStatusBean {
    private boolean checked;
    private boolean edit;
    private int type;
    private MessageBean data;
    private String day;
    private String month;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MessageBean getData() {
        return data;
    }

    public void setData(MessageBean data) {
        this.data = data;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
