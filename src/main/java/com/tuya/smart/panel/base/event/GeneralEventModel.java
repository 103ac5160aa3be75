/*
 * Holds the given Bundle itself, not a copy, so listeners see any change made to that bundle after
 * the event is posted.
 */
package com.tuya.smart.panel.base.event;

import android.os.Bundle;

/**
 * An event whose meaning is in its bundle: its "action" and that action's keys.
 */
public class GeneralEventModel {
    private final Bundle bundle;

    public GeneralEventModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
