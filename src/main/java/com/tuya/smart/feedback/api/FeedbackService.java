/*
 * Abstract service that callers look up to ask, through an asynchronous result listener, whether
 * feedback has unread replies.
 */
package com.tuya.smart.feedback.api;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.service.MicroService;

/**
 * The feedback bundle's service: whether the user's feedback has unread replies.
 */
public abstract class FeedbackService extends MicroService {

    public abstract void feedbackUnRead(Business.ResultListener<Boolean> listener);
}
