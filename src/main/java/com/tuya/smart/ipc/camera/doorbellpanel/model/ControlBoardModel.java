/*
 * Holds the state behind a doorbell camera's live-preview control panel and turns it into display
 * beans. The constructor loads the device bean, creates an MQTT device manager, builds the panel
 * function list and registers on the SDK event bus, and onDestroy unregisters it. Camera notify
 * events arrive on the main thread, update the connected, talking and recording flags, and post
 * numbered messages to the shared handler. getPreviewFuncList reads those flags to set each
 * function's status. onFuncClick passes a click to the matching function along with the same
 * handler.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.func.CutFunc;
import com.tuya.smart.camera.base.func.IPanelFunc;
import com.tuya.smart.camera.base.func.MonitorCheckFunc;
import com.tuya.smart.camera.base.func.PhotosFunc;
import com.tuya.smart.camera.base.func.PlayBackFunc;
import com.tuya.smart.camera.base.func.RecordFunc;
import com.tuya.smart.camera.base.func.TalkFunc;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ControlBoardModel extends BaseModel implements IControlBoardModel, CameraNotifyEvent {
    /**
     * Public message codes. No method in this class sends any of them itself.
     */
    public static final int MSG_TALK_CLICK = 0x1649d;
    public static final int MSG_RECORD_CLICK = 0x1649e;
    public static final int MSG_SNAP_CLICK = 0x1649f;
    public static final int MSG_GOTO_MONITION_MONITOR_ACTIVITY = 0x164a1;
    public static final int MSG_PLAYBACK_CLICK = 0x164a3;
    public static final int MSG_PHOTOS_CLICK = 0x164a4;
    /**
     * Filled by initPreviewList. Its order is the order of the beans handed to the panel.
     */
    private List<IPanelFunc> mPreviewFuncList;
    private DeviceBean mDeviceBean;
    private ITuyaMqttCameraDeviceManager mMqttDeviceManager;

    /**
     * Changed only by talk events; becomes true on a START result with status 1.
     */
    private boolean isTalking;
    private boolean isRecording = false;
    /**
     * Set to true by a CONNECT event with status 1 and cleared by any SESSION event.
     */
    private boolean isConnecting;

    public ControlBoardModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, handler);
        mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // Must be created before initPreviewList, which asks it whether motion monitoring is
        // supported.
        mMqttDeviceManager = new MqttIPCCameraDeviceManager(devId, this);
        // Runs after mDeviceBean is set, because RecordFunc and CutFunc take getDevId(), which
        // reads that bean.
        initPreviewList();
        TuyaSdk.getEventBus().register(this);
    }

    private void initPreviewList() {
        // An existing list is cleared rather than appended to, so a second call does not duplicate
        // entries.
        if (mPreviewFuncList == null) {
            mPreviewFuncList = new ArrayList<>();
        } else {
            mPreviewFuncList.clear();
        }

        // The motion monitor entry comes first and only when supported, so the list holds five or
        // six functions.
        if (mMqttDeviceManager.isSupportMotionMonitor()) {
            mPreviewFuncList.add(new MonitorCheckFunc());
        }
        mPreviewFuncList.add(new TalkFunc());
        mPreviewFuncList.add(new RecordFunc(getDevId()));
        mPreviewFuncList.add(new CutFunc(getDevId()));
        mPreviewFuncList.add(new PlayBackFunc());
        mPreviewFuncList.add(new PhotosFunc());
    }

    /**
     * Sets each function's status from the flags and collects its bean in list order. When
     * isLivePanel is false, the result is an empty list.
     */
    private List<ControlFuncBean> generateControlBeanList(List<IPanelFunc> funcList, boolean isLivePanel) {
        List<ControlFuncBean> controlBeanList = new ArrayList<>();
        if (isLivePanel) {
            // When not connected, every function except PhotosFunc is disabled. PhotosFunc keeps
            // whatever status it had before.
            if (!isConnecting) {
                //设备未连接
                for (IPanelFunc func : funcList) {
                    if (!(func instanceof PhotosFunc)) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    }

                    controlBeanList.add(func.getControlBean());
                }
            } else {
                // Recording takes priority over talking. RecordFunc is shown selected and every
                // other function, TalkFunc included, is disabled.
                if (isRecording()) {
                    for (IPanelFunc func : funcList) {
                        if (!(func instanceof RecordFunc)) {
                            func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                        } else {
                            func.setStatus(ControlFuncBean.STATUS.SELECT);
                        }
                        controlBeanList.add(func.getControlBean());
                    }

                } else {
                    //已连接，视频画面显示
                    for (IPanelFunc func : funcList) {
                        // When connected and not recording, only TalkFunc can be selected (while
                        // isTalking is true), and all others are unselected. For example, a
                        // connected, talking camera gives TalkFunc SELECT and RecordFunc
                        // UN_SELECT.
                        if (func instanceof TalkFunc) {
                            if (isTalking) {
                                func.setStatus(ControlFuncBean.STATUS.SELECT);
                            } else {
                                func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                            }
                        } else
                            func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                        controlBeanList.add(func.getControlBean());
                    }
                }
            }
        }
        return controlBeanList;
    }

    @Override
    public void onFuncClick(String funcId) {
        // Iterates over a copy of the function list instead of the field itself.
        List<IPanelFunc> allFuncList = new ArrayList<>();
        allFuncList.addAll(mPreviewFuncList);

        for (IPanelFunc func : allFuncList) {
            // Matching is by suffix, so funcId only has to end with a function's ID. The first
            // match in list order handles the click, and the loop stops there.
            if (funcId.endsWith(func.getID())) {
                func.onOperate(funcId, mHandler);
                break;
            }
        }
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getAction()) {
            case CONNECT:
                connectEventDeal(cameraNotifyModel);
                break;
            case SESSION:
                // The connection flag is cleared before the handler is told, so a panel rebuilt in
                // response already shows functions as disabled.
                isConnecting = false;
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, cameraNotifyModel.getErrorMsg()));
                break;
            case PREVIEW:
                previewEventDeal(cameraNotifyModel);
                break;
            case TALK_RESULT:
                talkEventDeal(cameraNotifyModel);
                break;
            case RECORD_RESULT:
                recordEventDeal(cameraNotifyModel);
                break;
            default:
                break;
        }
    }

    /**
     * For START, status 1 sets the flag and posts 2019, status 2 clears it and posts 2018, and
     * status 0 clears it silently. For STOP, status 1 posts 2020 with the event's object and
     * status 2 posts 2018. Both clear the flag.
     */
    private void recordEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case START:
                switch (cameraNotifyModel.getStatus()) {
                    case 0:
                        isRecording = false;
                        break;
                    case 1:
                        isRecording = true;
                        mHandler.sendEmptyMessage(2019);
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;
                    default:
                        break;
                }
                break;
            case STOP:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        isRecording = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2020, cameraNotifyModel.getObj()));
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * For START, status 1 marks talking and posts 2022, and status 2 clears it and posts 2021.
     * Only status 1 of STOP is handled: it clears the flag and posts 2023. Other statuses leave
     * the flag unchanged.
     */
    private void talkEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case START:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        isTalking = true;
                        mHandler.sendEmptyMessage(2022);
                        break;
                    case 2:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2021);
                        break;
                    default:
                        break;
                }
                break;
            case STOP:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2023);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only START results are reported, all under code 2041. Status 1 sends 0, while statuses 0 and
     * 2 both send the event's error message.
     */
    private void previewEventDeal(CameraNotifyModel cameraNotifyModel) {
        if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (cameraNotifyModel.getStatus()) {
                case 0:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, cameraNotifyModel.getErrorMsg()));
                    break;
                case 1:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                    break;
                case 2:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, cameraNotifyModel.getErrorMsg()));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in the constructor and stops event delivery to this model.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public String getDevId() {
        // Reads the bean looked up in the constructor.
        return mDeviceBean.getDevId();
    }

    private void connectEventDeal(CameraNotifyModel cameraNotifyModel) {
        // Only status 1 changes the flag. Losing the connection is handled through the SESSION
        // action, not here.
        switch (cameraNotifyModel.getStatus()) {
            case 1:
                isConnecting = true;
                break;
            default:
                break;
        }
    }

    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        // Always builds in live-panel mode, so the beans reflect the current connection, recording
        // and talking flags.
        return generateControlBeanList(mPreviewFuncList, true);
    }
}
