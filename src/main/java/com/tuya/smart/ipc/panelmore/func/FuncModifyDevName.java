/*
 * Shows the device's name, room and icon as one clickable row placed at LOCATE.START. The
 * constructor sets these values and passes the message id to DevFunc. setDeviceName and
 * setRoomName replace them later, and the new text only appears the next time
 * getDisplayableItemClassType builds the list.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改摄像机名称
 */
public class FuncModifyDevName extends DevFunc {
    /**
     * These fields are not final: the setters overwrite them, and each list build reads their
     * current values.
     */
    private String mDevName;
    private String mRoomName;
    private String mIConUrl;

    public FuncModifyDevName(String devName, String iconUrl, String roomName, int msgWhat) {
        super(msgWhat);
        this.mDevName = devName;
        mIConUrl = iconUrl;
        mRoomName = roomName;
    }

    public void setDeviceName(String name) {
        mDevName = name;
    }

    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    @Override
    public int getNameResId() {
        return R.string.rename_device;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        String roomName = "";
        // The room line is shown only when a room name exists. For example, a room "Kitchen" gives
        // the room title string, then ":", then "Kitchen". A null or empty room name gives "".
        if (!TextUtils.isEmpty(mRoomName)) {
            roomName = context.getString(R.string.room_title) + ":" + mRoomName;
        }
        // The device name is the title, the room line is the subtitle, and the stored icon url
        // goes with the row.
        IDisplayableItem itemArc = DelegateUtil.generateClickItem(getId(),
                mDevName,
                roomName,
                mIConUrl,
                NormaItem.LOCATE.START, true);
        dataList.add(itemArc);
        return dataList;
    }


    @Override
    public String dynamicTypeName() {
        // Returns a fixed type name for this row.
        return "cameraSetting_iconInfoItem";
    }
}
