/*
 * Abstract micro-service in which two methods return nothing and report through callback
 * interfaces, while the third answers synchronously with a boolean for an activity.
 */
package com.tuya.smart.social.auth.manager.api.google;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

public abstract class GoogleFlipService extends MicroService {
    public abstract void isSupportBindGoogleFlip(ITuyaGoogleFlipDpLink result);
    public abstract void checkGoogleFlipStatus(Activity activity, ITuyaGoogleFlipBind result);
    public abstract boolean checkIsFromGoogleButNotLogin(Activity activity);
}
