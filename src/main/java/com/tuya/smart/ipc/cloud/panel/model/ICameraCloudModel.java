/*
 * Declares what the cloud-storage presenter can ask of its model, and it is the only link between
 * the two. The void methods start work and return nothing, so their results reach the presenter
 * only by the route the class comment names. The getters and setters expose state the model holds
 * between calls, such as the current day, the waiting time piece and the play timestamp. The
 * presenter can read and write that state through the model at any time.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.List;

/** The cloud-storage panel's model as its presenter drives it; results come back as handler messages. */
public interface ICameraCloudModel {
    void getCloudStorageState();

    void getCloudStorageDayList(int servedStatus);

    List<CloudDayBean> getCloudStorageDays();

    void initCloudCamera();

    void getMotionDetectByRange(long timeGT, long timeLT);

    List<TimeRangeBean> getmTimeRangeList();

    int getSdkProvider();

    List<TimePieceBean> getmTimePieceList();

    CloudDayBean getCurrentCloudBean();

    void setCurrentCloudBean(CloudDayBean currentBean);

    void getTimeLineInfo(long timeGT, long timeLT);

    TimePieceBean getWaitingTimePiece();

    void setWaitingTimePiece(TimePieceBean waitingTimePiece);

    void generateMonitor(Object monitor);

    /**
     * The start and end are int here, while the timeline, motion-detect and download ranges take
     * long. Callers passing a long time must narrow it to fit.
     */
    void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent);

    void resumePlayCloudVideo();

    void pausePlayCloudVideo(boolean isClick);

    void stopPlayCloudVideo();

    void stopPlayCloudVideoWithoutCall();

    String getEncryptKey();

    boolean isDownloading();

    void startCloudRecordLocalMP4();

    void stopCloudRecordLocalMP4();

    int getPlayState();

    boolean isRecording();

    boolean isClickPause();

    void onResume();

    void snapshot();

    void setMuteValue();

    void setPauseMute();

    void setResumeMute();

    void getMuteValue();

    void onPause();

    void onDestroy();

    void getCloudStorageUrl();

    void setCurrentPlayTimestamp(long timestamp);

    long getCurrentPlayTimestamp();

    void startCloudDataDownload(long absStartTime, long absEndTime);

    void stopCloudDataDownload();

    /**
     * Both range bounds are passed even when isDeleteAll is true. This signature does not show
     * whether they are read in that case.
     */
    void deleteSelectCloudData(boolean isDeleteAll, long startTime, long endTime);

    boolean isRequestMotionDetect();

    void setPlayCloudDataSpeed(int multiple);

    int getLastMultiple();
}
