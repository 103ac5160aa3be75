package com.tuya.smart.api.loginapi;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * The privacy policy service: tells the signed-in user of a changed policy.
 */
public abstract class LoginPrivacyService extends MicroService {

    /** Shows the notice of a changed privacy policy over the activity, when there is one. */
    public abstract void checkNoticeTip(Activity activity);
}
