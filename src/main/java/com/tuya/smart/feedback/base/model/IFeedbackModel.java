/*
 * Loading the user's conversations, and releasing that work.
 */
package com.tuya.smart.feedback.base.model;

public interface IFeedbackModel {
    void getFeedback();

    void onDestroy();
}
