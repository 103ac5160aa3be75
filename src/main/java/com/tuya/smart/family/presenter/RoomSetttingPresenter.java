/*
 * Backs the page for a single room: it loads which devices are in the room and which are outside
 * it, saves a new split, and renames the room. RoomSettingModel does the work and answers on
 * mHandler; handleMessage forwards lists, success and error codes to IRoomSettingView, and shows a
 * rename failure as a toast. The model, view and context are cleared on destroy.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.main.view.api.view.IRoomSettingView;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.family.model.impl.RoomSettingModel;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomSetttingPresenter extends BasePresenter {

    private IRoomSettingModel mModel;
    private Context mContext;
    private IRoomSettingView mView;

    public RoomSetttingPresenter(Context context, IRoomSettingView view) {
        mContext = context;
        mView = view;
        mModel = new RoomSettingModel(context, mHandler);
    }


    @Override
    public void onDestroy() {
        // References are cleared before the base teardown; after this, every public method would
        // dereference a null model.
        mContext = null;
        mView = null;
        mModel = null;
        super.onDestroy();
    }

    /**
     * 获取房间内的设备
     *
     * @param roomBean
     * @param homeId
     * @param allList
     */
    public void getRoomDevices(TRoomBean roomBean, long homeId, ArrayList<DeviceInRoomBean> allList) {
        // allList is handed to the model with the room; the split comes back as
        // WHAT_GET_ROOM_DEVICES.
        mModel.getRoomDevice(roomBean, homeId, allList);
    }


    @Override
    public boolean handleMessage(Message msg) {
        List<DeviceInRoomBean> inList;
        List<DeviceInRoomBean> outList;
        Map<String, List<DeviceInRoomBean>> map;
        // The room's devices come as a map keyed "inRoom" and "outRoom". A missing key passes a
        // null list to the view.
        switch (msg.what) {
            case RoomSettingModel.WHAT_GET_ROOM_DEVICES:
                Result getDeviceResult = (Result) msg.obj;
                map = (Map<String, List<DeviceInRoomBean>>) getDeviceResult.obj;
                inList = map.get("inRoom");
                outList = map.get("outRoom");
                mView.updateData(inList, outList);
                break;
            case RoomSettingModel.WHAT_ROOM_SETTING_SAVE_SUC:
                mView.saveSuc();
                break;
            case RoomSettingModel.WHAT_ROOM_SETTING_SAVE_FAIL:
                Result saveResult = (Result) msg.obj;
                // saveError takes the code first and the message second, the reverse of the Result
                // field order.
                mView.saveError(saveResult.errorCode, saveResult.error);
                break;
            case RoomSettingModel.WHAT_UPDATE_ROOM_SUC:
                Result updateRoomResult = (Result) msg.obj;
                // The Result's obj is cast to String here, so the model must supply a String for
                // this code.
                mView.updateRoomSuc((String) updateRoomResult.obj);
                break;
            case RoomSettingModel.WHAT_UPDATE_ROOM_FAIL:
                Result updateRoomNameResult = (Result) msg.obj;
                // A rename failure is shown as a toast built on the application context instead of
                // being passed to the view.
                ToastUtil.shortToast(mContext.getApplicationContext(), updateRoomNameResult.getError());
                break;
        }
        return super.handleMessage(msg);
    }

    public void save(TRoomBean roomBean, List<DeviceInRoomBean> mInDataList, List<DeviceInRoomBean> mOutList) {
        // Only the room id is sent, with both device lists, so the model gets the room's full
        // split at once.
        mModel.save(roomBean.getRoomId(), mInDataList, mOutList);
    }

    public void updateRoom(TRoomBean roomBean, String newName) {
        mModel.updateRoom(roomBean, newName);
    }
}
