/*
 * Carries a timer and its context between screens by flattening them into a Parcel. Strings and
 * numbers go in as they are. The timer and the DP list go in as JSON text and are parsed back on
 * the way out. The constructor that reads a Parcel must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.syteno.stencil.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.List;

/**
 * A timer with what the timer screens need around it: the device or group it belongs to
 * (groupId > 0 means a group), its gateway, the DPs it may set, and the mode (0 a new timer,
 * 1 an existing one being edited). Passed between screens as a Parcelable; the timer and the DP
 * list travel as JSON.
 */
public class AlarmTimerWrapperBean implements Parcelable {

    private AlarmTimerBean alarmTimerBean;
    private String devId;
    private String gwId;
    private long groupId;
    private int mode;
    private List<AlarmDpBean> alarmDpBeanList;

    public AlarmTimerWrapperBean() {
    }

    protected AlarmTimerWrapperBean(Parcel in) {
        String timer = in.readString();
        // A null timer is written as a null string, so it comes back as null instead of reaching
        // the parser.
        alarmTimerBean = timer == null ? null : JSON.parseObject(timer, AlarmTimerBean.class);
        devId = in.readString();
        gwId = in.readString();
        // Primitives travel as a long and an int with no null marker. The read order must match
        // writeToParcel.
        groupId = in.readLong();
        mode = in.readInt();
        String dps = in.readString();
        // parseArray rebuilds each element as an AlarmDpBean through its setters; the Object
        // rangeKeys come back as the parser's own types for each JSON value.
        alarmDpBeanList = dps == null ? null : JSON.parseArray(dps, AlarmDpBean.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads: timer, devId, gwId, groupId,
        // mode, then the DP list.
        dest.writeString(alarmTimerBean == null ? null : JSON.toJSONString(alarmTimerBean));
        dest.writeString(devId);
        dest.writeString(gwId);
        dest.writeLong(groupId);
        dest.writeInt(mode);
        dest.writeString(alarmDpBeanList == null ? null : JSON.toJSONString(alarmDpBeanList));
    }

    @Override
    public int describeContents() {
        // Nothing special is packed, so no content flags are set.
        return 0;
    }

    public static final Creator<AlarmTimerWrapperBean> CREATOR = new Creator<AlarmTimerWrapperBean>() {
        @Override
        public AlarmTimerWrapperBean createFromParcel(Parcel in) {
            return new AlarmTimerWrapperBean(in);
        }

        @Override
        public AlarmTimerWrapperBean[] newArray(int size) {
            return new AlarmTimerWrapperBean[size];
        }
    };

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<AlarmDpBean> getAlarmDpBeanList() {
        return alarmDpBeanList;
    }

    public void setAlarmDpBeanList(List<AlarmDpBean> alarmDpBeanList) {
        this.alarmDpBeanList = alarmDpBeanList;
    }
}
