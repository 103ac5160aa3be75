/*
 * Stand-in for React Native: a running React instance's context. Events emitted to JS are kept
 * in order, since no JS engine runs here to receive them.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    /** An event sent to JS: its name and data. */
    public static class JSEvent {
        public final String name;
        public final Object data;

        JSEvent(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    private final List<JSEvent> emitted = new ArrayList<>();
    private final Bundle extra;
    private boolean active = true;
    private android.app.Activity currentActivity;

    public ReactContext(Context base, Bundle extra) {
        super(base);
        this.extra = extra == null ? new Bundle() : extra;
    }

    /** The activity the React app is shown in, null while it is shown in none. */
    public android.app.Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(android.app.Activity activity) {
        currentActivity = activity;
    }

    public boolean hasActiveCatalystInstance() {
        return active;
    }

    /** The extras the host handed to the React instance. */
    public Bundle getExtra() {
        return extra;
    }

    public void emit(String eventName, Object data) {
        emitted.add(new JSEvent(eventName, data));
    }

    public List<JSEvent> getEmittedEvents() {
        return emitted;
    }

    public void destroy() {
        active = false;
    }
}
