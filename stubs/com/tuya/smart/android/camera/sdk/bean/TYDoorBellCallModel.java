/* Stand-in for the camera SDK's doorbell call: whether this phone answered it. */
package com.tuya.smart.android.camera.sdk.bean;

public class TYDoorBellCallModel {
    private boolean answeredBySelf;

    public boolean isAnsweredBySelf() {
        return answeredBySelf;
    }

    public void setAnsweredBySelf(boolean answeredBySelf) {
        this.answeredBySelf = answeredBySelf;
    }
}
