package com.tuya.smart.camera.uiview.timerrulerview;

/** The time bar's zoom levels, named by the seconds between two key ticks. */
public enum TuyaTimelineUnitMode {
    Mode_60(1), Mode_600(2), Mode_3600(3);

    private final int value;

    TuyaTimelineUnitMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
