/*
 * Two callbacks, one for each answer, so the caller acts on whichever one the user picks.
 */
package com.tuya.smart.camera.base.callback;

/** Answer to "a recording is running, may the screen leave it?": stop it, or carry on. */
public interface RecordCallback {
    void onStop();

    void onContinue();
}
