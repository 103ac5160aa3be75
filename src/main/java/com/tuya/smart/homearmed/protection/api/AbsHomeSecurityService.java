/*
 * Contract of the home security bundle. It opens the security and SOS pages and answers questions
 * about a home by id. The entrance and alarm checks report through listeners, while the message
 * check returns its answer directly.
 */
package com.tuya.smart.homearmed.protection.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener;
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener;

import java.util.Map;

/**
 * The home security (arming) bundle's service, found by this class's name: its pages, whether a
 * home has its entrance, whether a home is in alarm.
 */
public abstract class AbsHomeSecurityService extends MicroService {

    public abstract void gotoHomeSecurity(Context context);

    public abstract void gotoHomeSecuritySos(Context context);

    /**
     * The answer arrives as OnResultCallbackListener.onSuccess or onError, not as a return value.
     */
    public abstract void checkHomeSecurityEntrance(long homeId, OnResultCallbackListener listener);

    public abstract void checkHomeSecurityAlarm(long homeId, OnAlarmStatusListener listener);

    /**
     * Answers synchronously, unlike the two check methods.
     */
    public abstract boolean isHomeSecurityAlarmMessage(long homeId, Map<String, Object> data);
}
