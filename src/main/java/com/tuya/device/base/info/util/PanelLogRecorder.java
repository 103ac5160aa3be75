/*
 * Process-wide recorder that turns a panel action code from Constants into a statistics event and
 * sends it through StatService. getInstance lazily builds the single instance, which looks up
 * StatService once. If that lookup returns null, every later handleLog call only writes the debug
 * log.
 */
package com.tuya.device.base.info.util;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

public class PanelLogRecorder {
    private StatService statService;
    private static final String TAG = "PanelLogRecorder";

    private PanelLogRecorder() {
        // Resolved only here, so a StatService registered after the first getInstance call is
        // never picked up.
        statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PanelLogRecorder panelLogRecorder = null;

    public static PanelLogRecorder getInstance() {
        if (panelLogRecorder == null) {
            synchronized (PanelLogRecorder.class) {
                if (panelLogRecorder == null) {
                    panelLogRecorder = new PanelLogRecorder();
                }
            }
        }
        return panelLogRecorder;
    }

    public void handleLog(int actionType, Map<String, Object> map) {
        L.d(TAG, "handle panel event log:" + actionType);
        // Codes outside the listed constants match no case and are sent with this initial value.
        String eventName = "";
        switch (actionType) {
            case Constants.EVENT_FEEDBACK:
                eventName = "bd23ecc8a5f72de3c88eb6dfc15cc022";
                break;
            case Constants.EVENT_SCENE_AND_AUTOMATION:
                eventName = "2e41799eedc1b691b3ed62f8f055d8a7";
                break;
            case Constants.EVENT_CREATE_GROUP:
                eventName = "0d161de239fb7939c4d483c7f10fa2e3";
                break;
            case Constants.EVENT_SHARE_DEVICE:
                eventName = "537dc57e13433a622a598af6d66bfa76";
                break;
            case Constants.EVENT_CHANGE_ROOM:
                eventName = "cd177132df40c87ad222257c46d86319";
                break;
            case Constants.EVENT_CHANGE_NAME:
                eventName = "a5b0ac4086e5417d5d4b076d38bc66aa";
                break;
            case Constants.EVENT_CHANGE_ICON_BY_LIBRARY:
                eventName = "59854d971407f10ebe5b80fc945cc33f";
                break;
            case Constants.EVENT_CHANGE_ICON:
                eventName = "a3bb341d27dd08fe0230ba29bf6e05d9";
                break;
            case Constants.EVENT_OFFLINE_NOTIFICATION:
                eventName = "44050ab24b8a7a804cffd77c546f9a52";
                break;
            case Constants.EVENT_EDIT_HEADER_INFO:
                eventName = "313feb9fdb407bcf03a28ce0e1e3765d";
                break;
            default:
                break;
        }

        // A non-null map is sent as event attributes through eventObjectMap; with a null map, the
        // event is sent by name alone.
        if (statService != null) {
            if (map != null) {
                statService.eventObjectMap(eventName, map);
            } else {
                statService.event(eventName);
            }
        }

    }


}
