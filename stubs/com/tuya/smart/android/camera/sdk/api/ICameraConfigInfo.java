/* Stand-in for the camera SDK's per-camera configuration (from the cloud's P2P config). */
package com.tuya.smart.android.camera.sdk.api;

public interface ICameraConfigInfo {
    /** Definitions the camera streams in (e.g. 2 standard, 4 high). */
    int getDefaultDefinition();

    boolean isSupportSpeaker();

    boolean isSupportPickup();

    /** 1 one-way talk, 2 two-way talk. */
    int getDefaultTalkBackMode();

    int getVideoNum();

    boolean isSupportChangeTalkBackMode();

    int getSupportPlaySpeed();

    /** How far the picture may be zoomed. */
    float getMaxScaleFactor();
}
