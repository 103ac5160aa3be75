/*
 * Getters through which the write page hands over the message and contact texts.
 */
package com.tuya.smart.feedback.base.model;

public interface IAddFeedbackView {
    String getFeedbackMessage();

    String getFeedbackContact();
}
