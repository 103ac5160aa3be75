/*
 * Wraps the SDK's event bus: each method builds one event model and posts it to every subscriber
 * of that model type. Subclasses in other bundles post their own models through the protected
 * send. The three timer methods all post the same AlarmTimerEventModel type, so a subscriber
 * learns which timer changed but not whether it was added, changed or deleted.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AlarmTimerEventModel;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.event.type.ScanEventModel;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts the bundles' shared events on the SDK's event bus, to the pages that registered for them.
 */
public class EventSender {

    protected EventSender() {
    }

    /**
     * Posts an event model of a bundle's own sender.
     */
    protected static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    public static void groupNameEdit() {
        TuyaSdk.getEventBus().post(new GroupNameEditEventModel());
    }

    public static void personalInfoChanged() {
        TuyaSdk.getEventBus().post(new PersonalInfoEventModel());
    }

    /**
     * A scanned code, for the screen whose code is source.
     */
    public static void scanCallBack(String result, String source) {
        // source travels with the result, so a subscriber can tell which screen's scan it is.
        ScanEventModel model = new ScanEventModel();
        model.setResult(result);
        model.setSource(source);
        TuyaSdk.getEventBus().post(model);
    }

    public static void addTimer(AlarmTimerBean bean) {
        TuyaSdk.getEventBus().post(new AlarmTimerEventModel(bean));
    }

    public static void modifyTimer(AlarmTimerBean bean) {
        TuyaSdk.getEventBus().post(new AlarmTimerEventModel(bean));
    }

    public static void deleteTimer(AlarmTimerBean bean) {
        TuyaSdk.getEventBus().post(new AlarmTimerEventModel(bean));
    }
}
