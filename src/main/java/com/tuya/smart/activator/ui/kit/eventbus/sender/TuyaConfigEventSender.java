/*
 * Static helpers that each wrap their arguments in one configuration event model and hand it to
 * the inherited send method of EventSender. Callers never build the models themselves, and no
 * method keeps any state between calls.
 */
package com.tuya.smart.activator.ui.kit.eventbus.sender;

import android.os.Bundle;

import com.tuya.smart.activator.ui.kit.eventbus.model.ActivityCloseEventModel;
import com.tuya.smart.activator.ui.kit.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.tuya.smart.activator.ui.kit.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.activator.ui.kit.eventbus.model.JsBridgeEventModel;
import com.tuya.smart.activator.ui.kit.eventbus.model.QRCodeScanConfigEventModel;
import com.syteno.stencil.event.EventSender;

import java.util.List;

public class TuyaConfigEventSender extends EventSender {

    /**
     * 发送切页面事件
     */
    public static void sendDevConfigChangePage(int fragmentId) {
        send(new DevConfigSwitchFragmentEventModel(fragmentId));
    }

    /**
     * Same page-switch event as the one-argument form, but it also carries a Bundle for the target
     * page.
     */
    public static void sendDevConfigChangePage(int fragmentId, Bundle bundle) {
        send(new DevConfigSwitchFragmentEventModel(fragmentId, bundle));
    }

    /**
     * 发送配网这边更新数据的event
     */
    public static void sendDevConfigSuccessUpdate() {
        send(new DevConfigSuccessUpdateEventModel());
    }

    /**
     * 发送扫码配网的uuid事件
     */
    public static void sendQRCodeScanConfigEvent(String uuid) {
        send(new QRCodeScanConfigEventModel(uuid));
    }

    /**
     * 发送JsBridge的事件
     */
    public static void sendJsBridgeEvent(String event) {
        send(new JsBridgeEventModel(event));
    }

    /**
     * close 其他activity
     */
    public static void sentCloseOtherPageEvent(List<String> classNames) {
        send(new ActivityCloseEventModel(classNames));
    }

    /**
     * Builds the close event from a single mark string, unlike sentCloseOtherPageEvent, which
     * passes a list of class names.
     */
    public static void sentCloseAllPageEvent(String mark) {
        send(new ActivityCloseEventModel(mark));
    }

}
