/*
 * Stand-in for the device-cloud SDK: a timer as the timer screens show it (groupId holds the
 * timer's id).
 */
package com.tuya.smart.android.device.bean;

/**
 * A plain Parcelable holder of one timer's fields: the Parcel constructor reads them back in the
 * order writeToParcel writes them, isAppPush travels as the int 1 or 0, and both accessor pairs
 * for isAppPush share one field.
 */
public class AlarmTimerBean implements android.os.Parcelable {
    private String groupId;
    private String id;
    private String loops;
    private String time;
    private String value;
    private int status;
    private String aliasName;
    private String timezoneId;
    private boolean isAppPush;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public boolean isIsAppPush() {
        return isAppPush;
    }

    public void setIsAppPush(boolean isAppPush) {
        this.isAppPush = isAppPush;
    }

    public boolean isAppPush() {
        return isAppPush;
    }

    public void setAppPush(boolean appPush) {
        isAppPush = appPush;
    }

    public AlarmTimerBean() {
    }

    protected AlarmTimerBean(android.os.Parcel in) {
        groupId = in.readString();
        id = in.readString();
        loops = in.readString();
        time = in.readString();
        value = in.readString();
        status = in.readInt();
        aliasName = in.readString();
        timezoneId = in.readString();
        isAppPush = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(id);
        dest.writeString(loops);
        dest.writeString(time);
        dest.writeString(value);
        dest.writeInt(status);
        dest.writeString(aliasName);
        dest.writeString(timezoneId);
        dest.writeInt(isAppPush ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmTimerBean> CREATOR = new Creator<AlarmTimerBean>() {
        @Override
        public AlarmTimerBean createFromParcel(android.os.Parcel in) {
            return new AlarmTimerBean(in);
        }

        @Override
        public AlarmTimerBean[] newArray(int size) {
            return new AlarmTimerBean[size];
        }
    };
}
