/*
 * Maps each intercom mode to the integer stored for it: 1 for one-way and 2 for two-way.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Intercom mode, kept per device as "callmode": one-way (push to talk) or two-way.
 */
public enum TalkModemode {
    SINGLE(1),
    DOUBLE(2);

    private final int talkValue;

    TalkModemode(int talkValue) {
        this.talkValue = talkValue;
    }

    public int getTalkValue() {
        return talkValue;
    }
}
