/*
 * Result of a playback speed change: a success flag and the speed it concerns, chosen from four
 * fixed steps.
 */
package com.tuya.smart.ipc.panel.api.playback.bean;

public class PlayVideoSpeed {

    /**
     * Declaration order runs from slowest to fastest, so ordinal 0 is half speed and ordinal 3 is
     * double speed.
     */
    public enum Speed {
        TY_SPEED_05TIMES,   // 0.5x播放倍数
        TY_SPEED_10TIMES,   // 1.0x播放倍数
        TY_SPEED_15TIMES,   // 1.5x播放倍数
        TY_SPEED_20TIMES,   // 2.0x播放倍数
    }

    private boolean success;

    private Speed speed;

    public PlayVideoSpeed(boolean success, Speed speed) {
        this.success = success;
        this.speed = speed;
    }

    public boolean isSuccess() {
        return success;
    }

    public Speed getSpeed() {
        return speed;
    }

    @Override
    public String toString() {
        return "PlayVideoSpeed{" +
                "success=" + success +
                ", speed=" + speed +
                '}';
    }
}
