/*
 * Manages the room list of one home: it loads, reorders, saves and deletes rooms, and fetches
 * device and default-family data through RoomManageModel. The model answers on the presenter's
 * mHandler, and handleMessage sends each result code to its IRoomManageView method. The presenter
 * also listens on the event bus and reloads the rooms of the home given at construction when a
 * room-update event arrives. It opens the room-setting page with the room, the home id and the
 * full device list.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.main.view.api.view.IRoomManageView;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.family.model.impl.RoomManageModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.UIUpdateEvent;
import com.syteno.stencil.event.type.UIUpdateEventModel;

import java.util.ArrayList;
import java.util.List;

public class RoomManagePresenter extends BasePresenter implements UIUpdateEvent {
    private Context mContext;
    private IRoomManageView mView;
    private IRoomManageModel mRoomModel;
    /**
     * Used only by the event-driven reload; getRoomList, saveRoomList and deleteRoom take their
     * home id as an argument.
     */
    private long mHomeId;
    /**
     * Event type that onEventMainThread reacts to; UIUpdateEventModel events of any other type are
     * ignored.
     */
    public static final int EVENTBUS_UPDATE_ROOM = 10001;

    public RoomManagePresenter(Context context, IRoomManageView view, long homeId) {
        mContext = context;
        mView = view;
        mRoomModel = new RoomManageModel(context, mHandler);
        mHomeId = homeId;
        // Paired with the unregister in onDestroy; without it the presenter, and the context it
        // holds, stays on the bus.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * 获取房间列表
     *
     * @param homeId
     */
    public void getRoomList(long homeId) {
        // Asynchronous: the list arrives as WHAT_ROOM_LIST, or WHAT_ROOM_LIST_FAIL with an error
        // text and code.
        mRoomModel.getRooms(homeId);
    }

    /**
     * 保存更改后的房间列表
     *
     * @param homeId
     * @param list
     */
    public void saveRoomList(long homeId, List<TRoomBean> list) {
        // The list order given here is what is saved; the reply is WHAT_SAVE_SUC or
        // WHAT_SAVE_FAIL.
        mRoomModel.saveRooms(homeId, list);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message then reaches the base handler.
        switch (msg.what) {
            case RoomManageModel.WHAT_ROOM_LIST:
                Result getRoomsResult = (Result) msg.obj;
                List<TRoomBean> roomList = (List<TRoomBean>) getRoomsResult.obj;
                mView.updateData(roomList);
                break;
            case RoomManageModel.WHAT_ROOM_LIST_FAIL:
                Result getResult = (Result) msg.obj;
                String getError = getResult.error;
                String getErrorCode = getResult.errorCode;
                mView.getRoomListFail(getError, getErrorCode);
                break;
            case RoomManageModel.WHAT_DELETE_ROOM_SUC:
                mView.deleteRoomSuc();
                break;
            case RoomManageModel.WHAT_DELETE_ROOM_FAIL:
                Result deleteResult = (Result) msg.obj;
                String deleteError = deleteResult.error;
                String errorCode = deleteResult.errorCode;
                mView.deleteRoomFail(deleteError, errorCode);
                break;
            case RoomManageModel.WHAT_SAVE_SUC:
                mView.saveSuc();
                break;

            case RoomManageModel.WHAT_SAVE_FAIL:
                Result saveResult = (Result) msg.obj;
                String error = saveResult.error;
                String saveErrorCode = saveResult.errorCode;
                mView.saveFail(error, saveErrorCode);
                break;
            case RoomManageModel.WHAT_DEV_DATA:
                Result devTypeResult = (Result) msg.obj;
                // Each handled code expects a Result in msg.obj whose obj has the type cast here;
                // a different type fails with ClassCastException.
                List<DeviceInRoomBean> allDevice = (List<DeviceInRoomBean>) devTypeResult.obj;
                mView.getDevTypeData(allDevice);
                break;
            case RoomManageModel.WHAT_DEFAULT_FAMILY_SUC:
                Result familyBeanResult = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) familyBeanResult.obj;
                mView.getDefaultFamilySuc(familyBean);
                break;
        }
        return super.handleMessage(msg);
    }


    /**
     * familyBean must not be null, since its home id is read at once.
     */
    public void gotoRoomSetting(TRoomBean roomBean, FamilyBean familyBean, ArrayList<DeviceInRoomBean> allExistDevice) {
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "room_setting");
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomBean", roomBean);
        bundle.putLong("homeId", familyBean.getHomeId());
        // The parameter is an ArrayList, which is Serializable, so the whole device list can go
        // into the Bundle under "allDevices".
        bundle.putSerializable("allDevices", allExistDevice);
        urlBuilder.params = bundle;
        UrlRouter.execute(urlBuilder);
    }

    public void deleteRoom(long homeId, TRoomBean remove) {
        // Reported back as WHAT_DELETE_ROOM_SUC or WHAT_DELETE_ROOM_FAIL.
        mRoomModel.deleteRoom(homeId, remove);
    }

    @Override
    public void onEventMainThread(UIUpdateEventModel event) {
        // A room-update event reloads the stored home, so a change saved on another page refreshes
        // this list.
        if (event.getTpye() == EVENTBUS_UPDATE_ROOM)
            mRoomModel.getRooms(mHomeId);
    }

    public void getDefaultFamilyBean() {
        // The result comes back as WHAT_DEFAULT_FAMILY_SUC and is passed to getDefaultFamilySuc.
        mRoomModel.getDefaultFamilyBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
