/*
 * Stand-in for the vendor's analytics service (events reported to its servers). The program
 * registers no implementation, so its callers find none and report nothing.
 */
package com.tuya.smart.statapi;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

public abstract class StatService extends MicroService {
    public abstract void event(String eventId, Map<String, String> values);

    public abstract void eventObjectMap(String eventId, Map<String, Object> values);

    /** Whether events are reported in the service's debug mode. */
    public void setDebug(boolean debug) {
    }

    /** Sends the entries kept under a temporary event group, as the callback hands them back. */
    public abstract void pushTemporaryEvent(String eventId, String temporaryGroupId, TemporaryCallBack callBack);

    /** Sends an event of the given kind at once rather than queued. */
    public void reportEventSync(String eventId, String type, Map<String, Object> values) {
        eventObjectMap(eventId, values);
    }

    /** An event with no values. */
    public void event(String eventId) {
        event(eventId, null);
    }
}
