/*
 * Implements the unread check by handing the listener straight to a feedback business object.
 */
package com.tuya.smart.feedback;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.feedback.api.FeedbackService;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;

/**
 * The feedback service, asking the cloud for unread feedback replies.
 */
public class FeedbackServiceImpl extends FeedbackService {

    @Override
    public void feedbackUnRead(Business.ResultListener<Boolean> listener) {
        // A new business object is made for each call, so calls share no state here.
        new FeedbackBusiness().feedbackUnRead(listener);
    }
}
