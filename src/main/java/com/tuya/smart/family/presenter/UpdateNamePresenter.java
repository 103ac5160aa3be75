/*
 * Serves the naming page, which can create a room, load a list of room names, and report update
 * results. UpdateNameModel answers on mHandler; handleMessage turns each code into a call on
 * IUpdateNameView, and reports three failure codes the same way. Two more codes are private to
 * this presenter and are posted on the same handler.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.main.view.api.view.IUpdateNameView;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.family.model.impl.UpdateNameModel;

import java.util.List;

public class UpdateNamePresenter extends BasePresenter {

    private IUpdateNameModel mModel;
    private IUpdateNameView mView;
    /**
     * Private message codes sent on this presenter's own mHandler, next to the model's codes in
     * the same switch.
     */
    private static final int WHAT_SAVE_OTHER_SUC = 8;
    private static final int WHAT_SHOW_KEYBORD = 22;

    public UpdateNamePresenter(Context context, IUpdateNameView view) {
        mView = view;
        mModel = new UpdateNameModel(context, mHandler);
    }


    @Override
    public boolean handleMessage(Message msg) {
        List<String> roomName;
        switch (msg.what) {
            case UpdateNameModel.WHAT_SAVE_SUC:
                Result createResult = (Result) msg.obj;
                // The created room is read through getObj and passed to saveSuc as a TRoomBean.
                mView.saveSuc((TRoomBean) createResult.getObj());
                break;
            case UpdateNameModel.WHAT_GET_ROOM_NAMES:
                Result getRoomNameResult = (Result) msg.obj;
                roomName = (List<String>) getRoomNameResult.obj;
                mView.updateRoomNames(roomName);
                break;
            case UpdateNameModel.WHAT_UPDATE_SUC:
                mView.updateSuc();
                break;
            // These three failures are all reported as updateFail, which takes the code first and
            // then the message.
            case UpdateNameModel.WHAT_UPDATE_FAIL:
            case UpdateNameModel.WHAT_SAVE_FAIL:
            case UpdateNameModel.WHAT_UPDATE_ROOM_FAIL:
                Result addOtherResult = (Result) msg.obj;
                String addOtherError = addOtherResult.error;
                String addOtherErrorCode = addOtherResult.errorCode;
                mView.updateFail(addOtherErrorCode, addOtherError);
                break;
            case UpdateNameModel.WHAT_UPDATE_ROOM_SUC:
                //更新房间成功
                mView.updateRoomSuc();
                break;
            case WHAT_SAVE_OTHER_SUC:
                mView.saveOtherSuc();
                break;
            case WHAT_SHOW_KEYBORD:
                mView.showKeyBord();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 保存数据
     *
     * @param homeId
     * @param roomName
     */
    public void save(long homeId, String roomName) {
        // Asynchronous: reported as WHAT_SAVE_SUC, or as WHAT_SAVE_FAIL through updateFail.
        mModel.save(homeId, roomName);
    }

    public void getRoomNames() {
        mModel.getRoomNames();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown, so save and getRoomNames cannot be called after
        // destroy.
        mModel = null;
    }

    public void addOtherRoom(String name) {
        // Posts WHAT_SAVE_OTHER_SUC to the presenter's handler, so saveOtherSuc runs later from
        // handleMessage, not during this call.
        mHandler.sendEmptyMessage(WHAT_SAVE_OTHER_SUC);
    }
}
