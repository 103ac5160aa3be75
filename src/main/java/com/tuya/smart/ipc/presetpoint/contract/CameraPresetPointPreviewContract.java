/*
 * Splits the preview into a model that holds the camera session and a view that only shows states.
 * The model covers connection, sharing and sleep state, playback, pan-tilt moves in start and stop
 * pairs, focus, and saving the current view under a name. The view is told about loading, live,
 * error and offline states, with each error given as string resource ids for its text and its
 * button.
 */
package com.tuya.smart.ipc.presetpoint.contract;

import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;

/**
 * The preset point preview: the camera's live view with pan-tilt, focus and saving the current
 * view as a preset point.
 */
public interface CameraPresetPointPreviewContract {

    interface ICameraPresetPointPreviewModel {
        boolean isConnect();

        boolean isInitCamera();

        boolean isShare();

        boolean inOnline();

        boolean isDeviceSleep();

        void enableDeviceSleep(boolean sleep);

        int getSdkProvider();

        void generateMonitor(Object monitor);

        void connect();

        void disconnect();

        void startPlay();

        void stopPlay();

        boolean isSupportPTZ();

        /** -1 none, 0 all four directions, 1 left/right only, 2 up/down only. */
        int supportPtzDirection();

        /**
         * Paired with stopPtz, which ends the move; the direction given should fit what
         * supportPtzDirection reports.
         */
        void startPtz(PTZDirection direction);

        void stopPtz();

        void rotatePoint(String schemeName);

        boolean isSupportFocus();

        boolean isSupportStopFocus();

        void setFocus(CameraFocus focus);

        void stopFocus();

        void setPresetSet(String name);

        void onResume();

        void onPause();

        void onDestroy();
    }

    interface ICameraPresetPointPreviewView {
        /**
         * state picks the loading look, and textResId is the message shown with it.
         */
        void showVideoLoading(int state, int textResId);

        void showCameraLiveUI();

        /**
         * Both ids are Android string resources, one for the message and one for the retry
         * button's label.
         */
        void errorCameraLiveUI(int textResId, int buttonResId);

        void errorMonitorUI(int textResId, int buttonResId);

        void noDeviceOnline();
    }
}
