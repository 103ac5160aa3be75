/*
 * An abstract service for the push switch; both calls answer later through callbacks, and
 * MessageServiceImpl supplies them from the SDK.
 */
package com.tuya.smart.message.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;

/**
 * The message bundle's service: the user's push switch (all notifications).
 */
public abstract class MessageService extends MicroService {

    public abstract void getPushStatusAsync(ITuyaDataCallback<PushStatusBean> callback);

    public abstract void switchPushStatus(boolean open, ITuyaDataCallback<Boolean> callback);
}
