/*
 * A lazily created singleton that maps panel event codes from Constants to fixed statistic event
 * ids and reports them through StatService, with the parameter map when one is given. The service
 * is looked up once, when the instance is built, so a service missing at that moment means later
 * calls only write the debug log.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

public class PanelLogRecorder {
    private static final String TAG = "PanelLogRecorder";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PanelLogRecorder panelLogRecorder;
    private StatService statService;

    private PanelLogRecorder() {
        // Looked up once. If absent here, the field stays null for the life of the singleton.
        statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    public static PanelLogRecorder getInstance() {
        if (panelLogRecorder == null) {
            synchronized (PanelLogRecorder.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from building two instances.
                if (panelLogRecorder == null) {
                    panelLogRecorder = new PanelLogRecorder();
                }
            }
        }
        return panelLogRecorder;
    }

    /**
     * 记录面板事件日志
     */
    public void handleLog(int panelEvent, Map<String, Object> parameterMap) {
        L.d(TAG, "handle panel event log:" + panelEvent);
        // Codes with no matching case leave this empty, and the report below still runs with it.
        String mEvent = "";
        switch (panelEvent) {
            case Constants.EVENT_FEEDBACK:
                mEvent = "bd23ecc8a5f72de3c88eb6dfc15cc022";
                break;
            case Constants.EVENT_SCENE_AND_AUTOMATION:
                mEvent = "2e41799eedc1b691b3ed62f8f055d8a7";
                break;
            case Constants.EVENT_CREATE_GROUP:
                mEvent = "0d161de239fb7939c4d483c7f10fa2e3";
                break;
            case Constants.EVENT_SHARE_DEVICE:
                mEvent = "537dc57e13433a622a598af6d66bfa76";
                break;
            case Constants.EVENT_CHANGE_ROOM:
                mEvent = "cd177132df40c87ad222257c46d86319";
                break;
            case Constants.EVENT_CHANGE_NAME:
                mEvent = "a5b0ac4086e5417d5d4b076d38bc66aa";
                break;
            case Constants.EVENT_CHANGE_ICON_BY_LIBRARY:
                mEvent = "59854d971407f10ebe5b80fc945cc33f";
                break;
            case Constants.EVENT_CHANGE_ICON:
                mEvent = "a3bb341d27dd08fe0230ba29bf6e05d9";
                break;
            case Constants.EVENT_OFFLINE_NOTIFICATION:
                mEvent = "44050ab24b8a7a804cffd77c546f9a52";
                break;
            case Constants.EVENT_EDIT_HEADER_INFO:
                mEvent = "313feb9fdb407bcf03a28ce0e1e3765d";
                break;
            case Constants.EVENT_UNBIND:
                mEvent = "ty_14vvby6hqfcv401nctnpim96t2jjdrl9";
                break;
            default:
                break;
        }
        // A non-null map goes through eventObjectMap with its parameters, and a null map sends a
        // bare event.
        if (statService != null) {
            if (parameterMap != null) {
                statService.eventObjectMap(mEvent, parameterMap);
            } else {
                statService.event(mEvent);
            }
        }

    }
}
