/*
 * Drives the create-or-edit family screen. On construction it asks the model for the room list,
 * and the model answers by posting messages to the shared handler; handleMessage turns each
 * message into a view callback. createFamily and updateFamily only forward to the model, and their
 * outcomes come back the same way. onActivityResult folds results from child screens into the
 * view, either appending a room the user named or setting a picked location. isAddOtherRoom is set
 * when such a room is added and is reported in the analytics event sent after a successful create.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.main.view.api.view.IAddFamilyView;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.family.model.impl.AddFamilyModel;
import com.tuya.smart.family.utils.StatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFamilyPresenter extends BasePresenter {

    private static final String TAG = "AddFamilyPresenter";
    private IAddFamilyView mView;
    private IAddFamilyModel mModel;
    private Context mContext;
    public static final int RESULT_ADD_ROOM_NAME = 1002;
    public static final String INTENT_DATA_ADD_ROOM_NAME = "addRoomName";
    /**
     * Set when a custom room is appended in onActivityResult and never cleared afterwards. It is
     * read only by trackCreateSuccessEvent.
     */
    private boolean isAddOtherRoom;


    public AddFamilyPresenter(Context context, IAddFamilyView view, boolean flag) {
        mContext = context;
        // The model reports back through mHandler. The room list is requested before mView is
        // assigned, and handleMessage dereferences mView, so this order relies on the reply
        // arriving later through the handler.
        mModel = new AddFamilyModel(context, mHandler);
        mModel.getRoomList();
        mView = view;
        // flag is only logged and changes no behaviour here.
        L.d(TAG, "LaunchForComplete " + flag);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Success cases cast Result.obj to the type the model placed there; failure cases pass the
        // error text and code to the view. Every message, matched or not, then goes on to the base
        // class.
        switch (msg.what) {
            case AddFamilyModel.WHAT_ROOM_LIST:
                Result result = (Result) msg.obj;
                List<RoomCheckBean> list = (List<RoomCheckBean>) result.obj;
                mView.notifyDataChange(list);
                break;
            case AddFamilyModel.WHAT_ROOM_LIST_FAIL:
                result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                mView.getDefaultRoomFail(error, errorCode);
                break;
            case AddFamilyModel.WHAT_CREATE_SUC:
                result = (Result) msg.obj;
                FamilyBean homeBean = (FamilyBean) result.obj;
                mView.createSuc(homeBean);
                // Analytics run after the view has been told, using the rooms of the returned
                // bean.
                trackCreateSuccessEvent(homeBean);
                break;
            case AddFamilyModel.WHAT_CREATE_FAIL:
                result = (Result) msg.obj;
                error = result.error;
                errorCode = result.errorCode;
                mView.createFail(error, errorCode);
                break;
            case AddFamilyModel.WHAT_UPDATE_SUC:
                result = (Result) msg.obj;
                homeBean = (FamilyBean) result.obj;
                mView.updateSuc(homeBean);
                break;
            case AddFamilyModel.WHAT_UPDATE_FAIL:
                result = (Result) msg.obj;
                error = result.error;
                errorCode = result.errorCode;
                mView.updateFail(error, errorCode);
                break;
        }
        return super.handleMessage(msg);
    }

    public void createFamily(String name, double lon, double lat, String adress, List<String> checkRooms) {
        mModel.createFamily(name, lon, lat, adress, checkRooms);
    }

    public void updateFamily(long homeId, String name, double lon, double lat, String address, List<String> roomList, boolean only) {
        mModel.updateFamily(homeId, name, lon, lat, address, roomList, only);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode, so any child screen returning
        // RESULT_ADD_ROOM_NAME or 10001 is handled here.
        switch (resultCode) {
            case RESULT_ADD_ROOM_NAME:
                if (data != null) {
                    String addRoomName = data.getStringExtra(INTENT_DATA_ADD_ROOM_NAME);
                    // The new room is appended to the view's own list and marked selected, and
                    // that same list is handed back so the view redraws with it. A missing name
                    // extra yields null, which is added as is.
                    List<RoomCheckBean> mRoomList = mView.getData();
                    RoomCheckBean roomCheckBean = new RoomCheckBean();
                    roomCheckBean.name = addRoomName;
                    roomCheckBean.sel = true;
                    mRoomList.add(roomCheckBean);
                    mView.notifyDataChange(mRoomList);
                    isAddOtherRoom = true;
                }
                break;
            case 10001:
                if (data != null) {
                    // Missing coordinates default to 0, and a missing or empty address becomes an
                    // empty string, so setLocation never receives a null address.
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    String address = data.getStringExtra("address");
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }
                    mView.setLocation(address, lat, lng);
                }
                break;
        }
    }

    private void trackCreateSuccessEvent(FamilyBean bean){
        Map<String, String> params = new HashMap<>();
        params.put("homeId", String.valueOf(bean.getHomeId()));
        params.put("name", bean.getFamilyName());
        // Location is written as lon#lat, for example 120.1#30.2.
        params.put("locations", bean.getLon() + "#" + bean.getLat());
        List<String> room = new ArrayList<>();
        // Each room is cast to TRoomBean to read its name. The list's toString then gives a
        // bracketed, comma-separated value such as [Kitchen, Bedroom].
        for(int i =0; i < bean.getRooms().size(); i++){
            room.add(((TRoomBean) bean.getRooms().get(i)).getName());
        }
        params.put("roomList", room.toString());
        // 1 when a custom room was added through onActivityResult, otherwise 0.
        params.put("ifAddRoom", isAddOtherRoom ? "1" : "0");
        StatUtil.setStatEvent("ty_iwrj2fpc8y1mn49max21u1vzriyy9mgm", params);
    }

}
