/*
 * Loading the feedback types, and releasing that work.
 */
package com.tuya.smart.feedback.base.model;

public interface IChooseFeedbackTypeModel {
    void getFeedbackType();

    void onDestroy();
}
