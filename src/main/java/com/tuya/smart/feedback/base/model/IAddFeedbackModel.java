/*
 * Work of sending a feedback: a plain send, or one that also carries a uuid and region.
 */
package com.tuya.smart.feedback.base.model;

public interface IAddFeedbackModel {
    void sendFeedback(String message, String contact, String hdId, int hdType);

    void sendConfigFeedback(String message, String contact, String hdId, int hdType, String uuid, String region);

    void onDestroy();
}
