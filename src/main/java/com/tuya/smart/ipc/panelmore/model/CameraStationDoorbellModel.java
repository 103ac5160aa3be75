/*
 * Backs the station doorbell settings screen. The constructor builds a fixed, ordered list of
 * doorbell funcs: switch, spacer, sound, volume and ring duration. getListShowData asks each
 * supported func for its display items. Click and switch operations are routed to the first func
 * whose id matches, and slider values go straight to the camera. Results from the camera arrive as
 * CameraNotifyModel events and are turned into a success or error callback.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncEmptyItem;
import com.tuya.smart.ipc.panelmore.func.FuncStationDoorbellDuration;
import com.tuya.smart.ipc.panelmore.func.FuncStationDoorbellSound;
import com.tuya.smart.ipc.panelmore.func.FuncStationDoorbellSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncStationDoorbellVolume;

import java.util.ArrayList;
import java.util.List;

public class CameraStationDoorbellModel extends BasePanelMoreModel implements ICameraStationDetectionAlarmModel {

    /**
     * The order here is both the on-screen order and the search order in onOperate, so a func
     * listed earlier wins when several ids match.
     */
    private final List<ICameraFunc> mFuncList = new ArrayList();

    /**
     * 显示内容
     */
    private final List<IDisplayableItem> mData = new ArrayList<>();

    public CameraStationDoorbellModel(Context ctx, SafeHandler mHandler, String devId) {
        super(ctx, devId, mHandler);
        // Runs after super(...) returns, so each func receives whatever mMQTTCamera value the base
        // constructor left.
        initAllFuncList();
    }


    private void initAllFuncList() {
        //开关
        mFuncList.add(new FuncStationDoorbellSwitch(mMQTTCamera, 1));
        //间距
        mFuncList.add(new FuncEmptyItem());
        //声音
        mFuncList.add(new FuncStationDoorbellSound(1000, mMQTTCamera));
        //音量
        mFuncList.add(new FuncStationDoorbellVolume(mMQTTCamera));
        //响铃时长
        mFuncList.add(new FuncStationDoorbellDuration(mMQTTCamera));
    }


    /**
     * Rebuilt from scratch on each call, so the display items follow the current isSupport()
     * answers; a func reporting unsupported contributes nothing.
     */
    private void initList() {
        mData.clear();
        for (ICameraFunc item : mFuncList) {
            if (item.isSupport()) {
                mData.addAll(item.getDisplayableItemClassType(mContext));
            }

        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        // Only notifications tagged with this instance's identity hash are answered here. Results
        // meant for another model are ignored once the superclass has seen them.
        if (cameraNotifyModel.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (cameraNotifyModel.getAction()) {
            case STATION_DOORBELL_SWITCH:
            case STATION_DOORBELL_VOLUME:
            case STATION_DOORBELL_DURATION:
                // Status 1 forwards the event payload as a success. Any other status is reported
                // with the event's error code and message.
                if(cameraNotifyModel.getStatus()==1){
                    resultSuccess(1010,cameraNotifyModel.getObj());
                }else {
                    resultError(1011, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        // The same list instance is returned each time, so a caller holding it sees it cleared and
        // refilled on the next call.
        return mData;
    }

    @Override
    public void onOperate(String funcId, ICameraFunc.OPERATE_TYPE type, boolean needConfirm) {
        for (ICameraFunc item : mFuncList) {
            // Matches exactly or by prefix, so a func with id "abc" also handles "abc_1"; the loop
            // stops at the first match.
            if (item.getId().equals(funcId) || funcId.startsWith(item.getId())) {
                item.onOperate(funcId, type, needConfirm, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOperate(String funcId, ICameraFunc.OPERATE_TYPE type, int volume) {
        // Only SEEK is acted on; other types, unknown ids and a null camera are ignored. The int
        // is sent as the volume for the volume func and as the ring duration for the duration
        // func.
        if (type == ICameraFunc.OPERATE_TYPE.SEEK) {
            if (funcId.equals(FuncStationDoorbellVolume.TAG)) {
                if (mMQTTCamera != null){
                    mMQTTCamera.setStationDoorbellVolume(volume);
                }
            }else if(funcId.equals(FuncStationDoorbellDuration.TAG)){
                if (mMQTTCamera != null){
                    mMQTTCamera.setStationDoorbellDuration(volume);
                }
            }
        }

    }

}
