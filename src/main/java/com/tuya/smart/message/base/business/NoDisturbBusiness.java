/*
 * Wraps the server calls behind the no-disturb (message mute) feature: the global on/off switch
 * and its status, the list of devices that can be muted, and the timed mute periods (add, list,
 * edit, remove). Each method builds a version 1.0 request, adds its post fields and hands off to
 * an async helper of the network base class. The helper parses the reply as a boolean, a Long, or
 * a list of beans and passes it to the listener. Schedules refer to devices by a comma-separated
 * id string and to weekdays by a digit string.
 */
package com.tuya.smart.message.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.message.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.message.base.bean.nodisturb.NodisturbDevicesBean;

import java.util.ArrayList;

public class NoDisturbBusiness extends Business {

    private static final String API_NODISTURB_SETTING = "tuya.m.device.alarm.nodisturb.setting";
    private static final String API_NODISTURB_STATUS = "tuya.m.device.alarm.nodisturb.status";
    private static final String API_NODISTURB_DEVICES = "tuya.m.device.alarm.nodisturb.devices";
    private static final String API_NODISTURB_ADD_ALARM = "tuya.m.device.alarm.nodisturb.add";
    private static final String API_NODISTURB_LIST = "tuya.m.device.alarm.nodisturb.list";
    private static final String API_NODISTURB_REMOVE = "tuya.m.device.alarm.nodisturb.remove";
    private static final String API_NODISTURB_UPDATE = "tuya.m.device.alarm.nodisturb.update";


    /**
     * 消息免打扰设置的开关,open参数要传true（开）或者false（关）
     *
     * @param open true 开 false 关
     */
    public void noDisturbSetting(boolean open, final ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_SETTING, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("open", open);
        // The reply is read as a boolean result and handed to the listener.
        asyncRequestBoolean(apiParams, resultListener);
    }


    /**
     * 获取消息免打扰设置的开关状态
     */
    public void noDisturbStatus(final ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_STATUS, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, resultListener);
    }

    /**
     * 获取账号下所有带有消息总开关的设备
     * 返回类型为NodisturbDevicesBean的数组，NodisturbDevicesBean包含房间信息，房间下设备信息
     */
    public void noDisturbDeviceList(final ResultListener<ArrayList<NodisturbDevicesBean>> resultListener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_DEVICES, "1.0");
        apiParams.setSessionRequire(true);
        // Each element of the result is one room with its devices, so callers get the data already
        // grouped by room.
        asyncArrayList(apiParams, NodisturbDevicesBean.class, resultListener);
    }

    /**
     * 添加免打扰时间闹钟
     *      startTime : 开始时间
     *      endTime : 结束时间
     *      devIds : 设备id集合，多个设备id使用逗号（,）分隔
     *      loops : 每周某天打开：可选1234567（1周1,2周2，7周日）
     */
    public void noDisturbAddAlarm (String startTime, String endTime, String devIds, String loops, final ResultListener<Long> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_ADD_ALARM, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("loops", loops);
        // The reply is parsed as a single Long, unlike the other write calls here, which return
        // booleans.
        asyncRequest(apiParams, Long.class, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取定时列表
     */
    public void getNodisturbList(final ResultListener<ArrayList<DeviceAlarmNotDisturbVO>> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_LIST, "1.0");
        apiParams.setSessionRequire(true);
        // Each element is one DeviceAlarmNotDisturbVO; an id from here is what removeNodisturbList
        // and editNodisturbAlarm expect.
        asyncArrayList(apiParams, DeviceAlarmNotDisturbVO.class, listener);
    }

    /**
     * 删除定时列表中的定时
     */
    public void removeNodisturbList(long nodisturbId, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_REMOVE, "1.0");
        apiParams.setSessionRequire(true);
        // The id is the list item id from getNodisturbList, sent under the key "id".
        apiParams.putPostData("id", nodisturbId);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 编辑定时
     *      nodisturbAlarmId : 列表项ID
     *      mStartTime : 开始时间
     *      mEndTime : 结束时间
     *      devIds : 设备ID，多个设备使用逗号（,）分隔
     *      loops : 每周某天打开：可选1234567（1周1,2周2，7周日）
     */
    public void editNodisturbAlarm(long nodisturbAlarmId, String mStartTime, String mEndTime, String devIds, String loops, final ResultListener<Boolean> listener) {
        // Takes the same time, device and weekday fields as noDisturbAddAlarm, plus the "id" of
        // the entry to change, and reports success as a boolean.
        ApiParams apiParams = new ApiParams(API_NODISTURB_UPDATE, "1.0");
        apiParams.putPostData("id", nodisturbAlarmId);
        apiParams.putPostData("startTime", mStartTime);
        apiParams.putPostData("endTime", mEndTime);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("loops", loops);
        asyncRequestBoolean(apiParams, listener);
    }

}
