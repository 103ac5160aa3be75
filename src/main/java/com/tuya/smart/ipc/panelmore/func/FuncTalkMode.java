/*
 * Builds a click-through row whose subtitle names the talk mode currently stored for this device.
 * The mode is read from device-scoped preferences under the key "callmode" each time the list is
 * built. The row shows the two-way label only when the stored value equals DOUBLE's talk value,
 * and the one-way label in every other case.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.mode.TalkModemode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncTalkMode extends DevFunc {

    private String mDevId;

    public FuncTalkMode(int mMsgClick,String devid) {
        super(mMsgClick);
        mDevId=devid;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        // Preferences are opened per device id, so each device keeps its own stored mode.
        SharedPreferencesUtil bus = new SharedPreferencesUtil(context,mDevId);
        // When nothing is stored, this yields -1. That falls into the one-way branch unless
        // DOUBLE's talk value is itself -1.
        int duplexMark = bus.getIntValue("callmode",-1);
        boolean mIsDuplex;
        if(TalkModemode.DOUBLE.getTalkValue()==duplexMark){
            mIsDuplex=true;
        }else {
            mIsDuplex=false;
        }

        String subTitle;
        if (mIsDuplex){
            subTitle = context.getString(R.string.ipc_basic_talkmode_two);

        }else {
            subTitle = context.getString(R.string.ipc_basic_talkmode_one);
        }
        // The check status is NONE, so the current mode appears only in the subtitle and not as a
        // check mark.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), subTitle,  NormaItem.LOCATE.MIDDLE,CheckClickItem.CHECK_STATUS.NONE,true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_talkmode;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSettingBasic_talkModeItem";
    }
}
