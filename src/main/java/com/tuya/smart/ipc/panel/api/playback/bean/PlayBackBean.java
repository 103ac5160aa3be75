/*
 * Holder pairing a list of playback time pieces with one current piece. Both are stored by
 * reference exactly as passed to the constructor, and there are no setters to replace them.
 */
package com.tuya.smart.ipc.panel.api.playback.bean;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

public class PlayBackBean {
    private List<TimePieceBean> timePieceBeans;
    private TimePieceBean currentTimePieceBean; // 加载完成后，第一个视频的位置，不具有指导性

    public PlayBackBean(List<TimePieceBean> timePieceBeans, TimePieceBean currentTimePieceBean) {
        this.timePieceBeans = timePieceBeans;
        this.currentTimePieceBean = currentTimePieceBean;
    }

    public List<TimePieceBean> getTimePieceBeans() {
        return timePieceBeans;
    }

    public TimePieceBean getCurrentTimePieceBean() {
        return currentTimePieceBean;
    }
}
