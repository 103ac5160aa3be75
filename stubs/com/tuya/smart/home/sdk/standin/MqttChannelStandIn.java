/*
 * Stand-in for the device cloud's MQTT push channel: the in-memory cloud's APIs push their
 * messages here, and the channel hands each to its listeners on the main thread. A camera answers
 * the Wi-Fi requests sent to it (protocol 801): the networks it sees (its own and those the
 * phone beside it scanned), the network it is on with its signal, and a move to a network it sees.
 */
package com.tuya.smart.home.sdk.standin;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

    /** The topics the app subscribed to. */
    private final java.util.Set<String> topics = java.util.concurrent.ConcurrentHashMap.newKeySet();

    @Override
    public void subscribeServer(String topic, com.tuya.smart.sdk.api.IResultCallback callback) {
        // Only adds the topic to the in-memory set and posts success on the main thread, whereas
        // the Tuya SDK's channel sends the subscription to the MQTT broker.
        topics.add(topic);
        main.post(callback::onSuccess);
    }

    @Override
    public void unSubscribeServer(String topic, com.tuya.smart.sdk.api.IResultCallback callback) {
        boolean subscribed = topics.remove(topic);
        main.post(() -> {
            if (subscribed) {
                callback.onSuccess();
            } else {
                callback.onError("TOPIC_NOT_SUBSCRIBED", "not subscribed to " + topic);
            }
        });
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
        // Here the channel itself builds the camera's protocol-801 answer and pushes it to the
        // listeners after WIFI_ANSWER_DELAY_MS. In the Tuya SDK the request only goes out over
        // MQTT, and any answer comes from the device.
        if (known && protocol == WIFI_PROTOCOL && data.get("reqType") != null) {
            JSONObject answer = new JSONObject();
            answer.put("respType", data.get("reqType"));
            answer.put("data", wifiAnswer(devId, String.valueOf(data.get("reqType")), (Map<?, ?>) data.get("data")));
            JSONObject message = new JSONObject();
            message.put("devId", devId);
            message.put("data", answer);
            push(new MqttMessageBean(WIFI_PROTOCOL, message), WIFI_ANSWER_DELAY_MS);
        }
    }

    /** The protocol of a camera's Wi-Fi requests and answers. */
    public static final int WIFI_PROTOCOL = 801;
    /** How long a camera takes to answer a Wi-Fi request. */
    static final long WIFI_ANSWER_DELAY_MS = 500;

    /** A camera's answer to a Wi-Fi request (wifiList, wifiInfo or wifiConnect). */
    private static JSONObject wifiAnswer(String devId, String reqType, Map<?, ?> request) {
        JSONObject answer = new JSONObject();
        Map<String, Integer> seen = networksSeen(devId);
        if ("wifiList".equals(reqType)) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> network : seen.entrySet()) {
                list.add(network(network.getKey(), network.getValue()));
            }
            answer.put("list", list);
        } else if ("wifiInfo".equals(reqType)) {
            String ssid = ActivatorCloud.INSTANCE.networkOf(devId);
            answer.putAll(network(ssid, ssid == null ? null : seen.get(ssid)));
        } else if ("wifiConnect".equals(reqType)) {
            String ssid = request == null ? null : (String) request.get("ssid");
            // 1: moved to the network; 2: the camera sees no network of that name
            boolean found = ssid != null && seen.containsKey(ssid);
            if (found) {
                ActivatorCloud.INSTANCE.joinNetwork(devId, ssid);
            }
            answer.put("devId", devId);
            answer.put("resCode", found ? 1 : 2);
        }
        return answer;
    }

    /** The networks a camera sees and their signal (dBm): its own, then the phone's scan's. */
    private static Map<String, Integer> networksSeen(String devId) {
        Map<String, Integer> seen = new LinkedHashMap<>();
        String own = ActivatorCloud.INSTANCE.networkOf(devId);
        if (own != null) {
            seen.put(own, DeviceCloud.wifiSignal(devId));
        }
        WifiManager wifi = TuyaHomeSdk.getApplication() == null ? null
                : (WifiManager) TuyaHomeSdk.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scan = wifi == null ? null : wifi.getScanResults();
        for (int i = 0; scan != null && i < scan.size(); i++) {
            if (scan.get(i).SSID != null && !scan.get(i).SSID.isEmpty()) {
                seen.putIfAbsent(scan.get(i).SSID, scan.get(i).level);
            }
        }
        return seen;
    }

    /** A network as a camera tells it: its name and its signal in percent (-100 dBm to -50 dBm). */
    private static JSONObject network(String ssid, Integer dBm) {
        JSONObject network = new JSONObject();
        network.put("ssid", ssid);
        network.put("signal", dBm == null ? 0 : Math.max(0, Math.min(100, 2 * (dBm + 100))));
        return network;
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
