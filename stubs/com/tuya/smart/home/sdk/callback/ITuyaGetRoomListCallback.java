/*
 * Stand-in for the device-cloud SDK: the answer to a call that returns a home's rooms.
 */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface ITuyaGetRoomListCallback {
    void onSuccess(List<RoomBean> roomBeanList);

    void onError(String errorCode, String error);
}
