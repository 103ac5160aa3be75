/*
 * Stand-in for the device cloud's MQTT push channel: the in-memory cloud's APIs push their
 * messages here, and the channel hands each to its listeners on the main thread.
 */
package com.tuya.smart.home.sdk.standin;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MqttChannelStandIn implements ITuyaMqttChannel {
    public static final MqttChannelStandIn INSTANCE = new MqttChannelStandIn();

    private final List<ITuyaMqttRetainChannelListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        listeners.remove(listener);
    }

    /** The device gets the message when the cloud holds it; an unknown device is an error. */
    @Override
    public void sendDeviceMqttMessage(String devId, java.util.Map<String, Object> data, int protocol,
                                      com.tuya.smart.sdk.api.IResultCallback callback) {
        boolean known = Cloud.INSTANCE.device(devId) != null;
        main.post(() -> {
            if (callback == null) {
                return;
            } else if (known) {
                callback.onSuccess();
            } else {
                callback.onError("DEVICE_NOT_EXIST", "no device " + devId);
            }
        });
    }

    /** Hands the message to the listeners after the delay (the devices' time to do the work). */
    public void push(MqttMessageBean message, long delayMillis) {
        main.postDelayed(() -> {
            for (ITuyaMqttRetainChannelListener listener : listeners) {
                listener.onMessageReceived(message);
            }
        }, delayMillis);
    }
}
