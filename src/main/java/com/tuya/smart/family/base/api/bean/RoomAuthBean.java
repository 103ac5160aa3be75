/*
 * Parcelable bean of one room with its auth flag, so it can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, roomId, name,
 * type, auth, because a Parcel carries no field names.
 */
package com.tuya.smart.family.base.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room and whether a member may use it.
 */
public class RoomAuthBean implements Parcelable {
    private long roomId;
    private String name;
    private int type;
    private boolean auth;

    public RoomAuthBean() {
    }

    protected RoomAuthBean(Parcel in) {
        roomId = in.readLong();
        name = in.readString();
        type = in.readInt();
        // auth travels as one byte: true is written as 1 and read back as true because 1 != 0.
        auth = in.readByte() != 0;
    }

    public static final Creator<RoomAuthBean> CREATOR = new Creator<RoomAuthBean>() {
        @Override
        public RoomAuthBean createFromParcel(Parcel in) {
            return new RoomAuthBean(in);
        }

        @Override
        public RoomAuthBean[] newArray(int size) {
            return new RoomAuthBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeByte((byte) (auth ? 1 : 0));
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
