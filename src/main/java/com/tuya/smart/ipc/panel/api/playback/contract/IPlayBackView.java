/*
 * Callbacks that the presenter uses to drive the playback screen; each reports one outcome,
 * usually as a success flag with a value. The calendar map has the same shape as the model's
 * calendar cache. onSdcardFormatPercent takes an int ratio, whereas IModelListener hands the
 * percent over as an Object.
 */
package com.tuya.smart.ipc.panel.api.playback.contract;

import com.tuya.smart.ipc.panel.api.playback.bean.CameraDevOnlineStatus;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackDateBean;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackRecordStatus;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.tuya.smart.ipc.panel.api.playback.bean.VideoPlayStatus;

import java.util.List;
import java.util.Map;

/** The SD-card playback screen as its presenter drives it. */
public interface IPlayBackView {
    /**
     * The only callback that returns a value, giving a String back to the caller.
     */
    String onDeleteDataResult(boolean success);

    void onDevSleepStatus(boolean isSleep);

    void onDeviceOnlineStatus(CameraDevOnlineStatus onlineStatus);

    void onDownLoadResult(PlayBackDownLoadStatus status);

    void onMaxScaleFactor(float scaleFactor);

    void onMuteStatus(boolean isSuccess, boolean isMute);

    void onPlayBackCalendarDataFromMonth(Map<String, List<String>> date);

    /**
     * The rows for the day list, each a PlayBackDateBean with its own selection state.
     */
    void onPlayBackDateList(List<PlayBackDateBean> monthDayBeans);

    void onPlayBackSpeed(PlayVideoSpeed playVideoSpeed);

    void onPlayVideoStatus(VideoPlayStatus playStatus);

    /**
     * The flag says whether the frame overlay is showing; the timestamp is a long.
     */
    void onRecVideoFrameInfo(boolean isShowing, long timeStamp);

    void onRecordStatus(PlayBackRecordStatus recordStatus);

    void onScreenViewConfigurationChanged(boolean isPortrait);

    void onSdcardFormat(boolean isSuccess, String errorMsg);

    void onSdcardFormatPercent(boolean result, int ratio);

    void onSnapShootResult(boolean result, String url);

    void onWakeUpDev(boolean hasLight);
}
