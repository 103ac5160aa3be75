/*
 * Opens a phone camera by id onto a SurfaceHolder and controls its preview and its preview,
 * picture and flash parameters. openDriver must come first, because most setters read the camera
 * without checking it. The previewing flag makes repeated start and stop calls harmless until
 * closeDriver releases the camera and resets both fields.
 */
package com.tuya.smart.rnplugin.tyrctcameraviewmanager.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens one phone camera onto a preview surface and sets its preview, picture and flash.
 */
public class CameraManager {
    /**
     * Package-private, and null whenever the camera is closed; isOpen and isInitialized both test
     * exactly this.
     */
    Camera camera;
    /**
     * Set only by startPreview and cleared by stopPreview and closeDriver, so each of those acts
     * only once per state change.
     */
    private boolean previewing;

    public CameraManager(Context context) {
    }

    /**
     * When a camera is already open, cameraId is ignored and only the display holder is rebound to
     * the existing camera.
     */
    public synchronized void openDriver(SurfaceHolder holder, int cameraId) throws IOException {
        if (camera == null) {
            camera = Camera.open(cameraId);
            if (camera == null) {
                throw new IOException("camera " + cameraId + " cannot be opened");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // After release, the flag is cleared too, so a later startPreview on a reopened camera
            // is not skipped.
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public boolean isOpen() {
        return camera != null;
    }

    public boolean isInitialized() {
        return camera != null;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Returns null while closed, instead of reading parameters.
     */
    public Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Clears only the frame callback and leaves the preview itself running.
     */
    public void stopPreviewCallback() {
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    /**
     * This method and the two setters below it need an open camera. Each reads the current
     * parameters, changes one value and writes all of them back.
     */
    public void setPreviewSize(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
    }

    public void setPictureSize(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureSize(width, height);
        camera.setParameters(parameters);
    }

    public void setPreviewFormat(int format) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(format);
        camera.setParameters(parameters);
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void autoLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
    }

    /** A camera without a flash (most front cameras) lists no flash modes and is left as it is. */
    private void setFlashMode(String mode) {
        // Unlike the size setters, the flash calls do nothing while the camera is closed.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // A mode the camera does not list, such as torch on a camera without a flash, is skipped
        // without error.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
