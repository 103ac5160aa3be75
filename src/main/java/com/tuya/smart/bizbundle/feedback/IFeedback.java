/*
 * Empty marker interface that FeedbackSDK implements and is registered under.
 */
package com.tuya.smart.bizbundle.feedback;

public interface IFeedback {

}
