/*
 * Backs a row of function buttons: it runs a button's tap by its id and reports recording,
 * talking, the device and the buttons to show.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

import java.util.List;

public interface IControlBoardModel {
    void onFuncClick(String funcId);

    boolean isRecording();

    boolean isTalking();

    String getDevId();

    List<ControlFuncBean> getPreviewFuncList();
}
