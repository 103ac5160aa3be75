/*
 * Receives the messages of a conversation to show.
 */
package com.tuya.smart.feedback.base.model;

import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;

import java.util.ArrayList;

public interface IFeedbackListView {
    void updateData(ArrayList<FeedbackMsgBean> list);
}
