/*
 * Plays back a doorbell's SD card. After connecting, the month's recorded days are fetched, then
 * one day's pieces, and a single piece is played, paused or resumed. The card's state, formatting
 * and sound sit alongside.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;
import java.util.Map;

/** The doorbell's SD-card playback model; its results come to the presenter's handler. */
public interface IDoorBellCameraPlaybackModel {
    String getDeviceName();

    int getSdkProvider();

    boolean isConnect();

    void connect();

    void generateCameraView(Object cameraView);

    /** The card's state: 1 normal, 2 faulty (format it), 4 formatting, 5 none. */
    int stateSDCard();

    void formatSDCard();

    void getDataDaysMap(int year, int month);

    Map<String, List<String>> getDataDaysMapCache();

    void backDataInquiryByDay(int year, int month, int day);

    String getDayKey();

    /**
     * Takes a day key of the kind getDayKey returns.
     */
    List<TimePieceBean> getPlaybackDataDayCache(String key);

    void startPlayback(TimePieceBean startTime);

    void resumePlayback();

    void pausePlayback();

    void mute();

    void getMuteValue();

    boolean isMuting();

    void onResume();

    void onPause();

    void onDestroy();
}
