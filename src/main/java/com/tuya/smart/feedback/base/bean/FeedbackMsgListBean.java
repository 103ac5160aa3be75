/*
 * Plain holder for one page of messages and an int time that goes with the page.
 */
package com.tuya.smart.feedback.base.bean;

import java.util.ArrayList;

/**
 * A page of a conversation's messages and the time to go on from.
 */
public class FeedbackMsgListBean {
    /**
     * Null until set, so callers must check it before looping over it.
     */
    private ArrayList<FeedbackMsgBean> list;
    /**
     * An int, like the messages' ctime.
     */
    private int lastTime;

    public ArrayList<FeedbackMsgBean> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackMsgBean> list) {
        this.list = list;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }
}
