/*
 * Lets the doorbell playback model build its camera view, then turns that view by a fixed angle
 * given at construction; a camera view that is not an android View is left as built.
 */
package com.tuya.smart.camera.blackpanel.model;

import android.content.Context;
import android.view.View;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellCameraPlaybackModel;

/** A lock camera's SD-card playback: the camera's playback model, its picture turned by the lock's rotate (degrees). */
public class LockNewUICameraPlaybackModel extends DoorBellCameraPlaybackModel {
    private final int rotate;

    public LockNewUICameraPlaybackModel(Context ctx, SafeHandler handler, String devId, int rotate) {
        super(ctx, handler, devId);
        this.rotate = rotate;
    }

    @Override
    public void generateCameraView(Object cameraView) {
        super.generateCameraView(cameraView);
        // Applied after super, so it acts on the view the parent has finished setting up;
        // setRotation turns about the view's pivot, which is its centre unless changed.
        if (cameraView instanceof View) {
            ((View) cameraView).setRotation(rotate);
        }
    }
}
