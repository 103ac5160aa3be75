/*
 * Stand-in for the device-cloud SDK: the message centre's messages and the no-disturb rules for
 * device alarms.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;

public interface ITuyaMessage {
    void getMessageListByMsgType(int offset, int limit, MessageType type, ITuyaDataCallback<MessageListBean> callback);

    void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String msgSrcId, boolean isMarkRead, ITuyaDataCallback<MessageListBean> callback);

    void getDNDList(ITuyaDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> callback);

    void addDNDWithStartTime(String startTime, String endTime, String devIds, String loops, ITuyaDataCallback<Long> callback);

    void modifyDNDWithTimerId(long id, String startTime, String endTime, String devIds, String loops, ITuyaDataCallback<Boolean> callback);

    void removeDNDWithTimerId(long id, ITuyaDataCallback<Boolean> callback);

    void getDeviceDNDSetting(ITuyaDataCallback<Boolean> callback);

    void setDeviceDNDSetting(boolean open, ITuyaDataCallback<Boolean> callback);

    /** The signed-in user's homes with their devices. */
    void getDNDDeviceList(ITuyaDataCallback<ArrayList<NodisturbDevicesBean>> callback);

    void cancelAll();
}
