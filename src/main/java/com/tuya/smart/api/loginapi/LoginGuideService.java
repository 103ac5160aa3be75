/*
 * Abstract service that opens a login guide screen with extras and a request code, and names the
 * class behind it.
 */
package com.tuya.smart.api.loginapi;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

/**
 * 登录引导服务
 */
public abstract class LoginGuideService extends MicroService {
    public abstract void startGuideActivity(Context context, Bundle bundle, int requestCode);

    public abstract String getGuideClassName();
}
