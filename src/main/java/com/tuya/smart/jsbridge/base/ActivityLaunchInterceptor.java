/*
 * The method matches Activity's own startActivityForResult, so an activity implements it with no
 * extra code, as the container page does.
 */
package com.tuya.smart.jsbridge.base;

import android.content.Intent;

/**
 * The host page that starts activities for the web container and hands their results back.
 */
public interface ActivityLaunchInterceptor {
    void startActivityForResult(Intent intent, int requestCode);
}
