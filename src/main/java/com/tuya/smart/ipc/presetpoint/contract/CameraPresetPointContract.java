/*
 * Pairs a model that reports the camera's connection state and its preset-point names with a view
 * that is handed a new names list; onDestroy ends the model's work.
 */
package com.tuya.smart.ipc.presetpoint.contract;

import java.util.List;

/** The camera's preset points list: the points the camera has, shown by name. */
public interface CameraPresetPointContract {

    interface ICameraPresetPointModel {
        boolean isConnect();

        boolean isInitCamera();

        /** The preset points' names (null without device control). */
        List<String> getPresetSetPoints();

        void onDestroy();
    }

    interface ICameraPresetPointView {
        void updatePresetPoint(List<String> points);
    }
}
