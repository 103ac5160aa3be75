/*
 * Builds a picker for the talk mode: a main title row followed by two check rows, one-way and
 * two-way. A row is checked when its mode's talk value equals the "callmode" value stored for this
 * device. Each check row's id is TAG followed by that talk value. onOperate strips TAG off the id
 * and posts the number to the handler as MSG_FUN_TALK_UPDATE. The picker itself never writes the
 * preference.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.mode.TalkModemode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncTalkModeChoose extends DevFunc {
    /**
     * Serves both as this function's id and as the prefix of every check row id. onOperate relies
     * on that prefix to recover the mode.
     */
    private static final String TAG = FuncTalkModeChoose.class.getSimpleName();
    private Context mContext;
    private String mDevId;
    public FuncTalkModeChoose(int mMsgClick, Context context,String devId) {
        super(mMsgClick);
        // The title text and the preferences use this stored context. The row labels use the
        // context passed to getDisplayableItemClassType.
        mContext = context;
        mDevId=devId;
    }


    @Override
    public String getId() {
        return TAG;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    /**
     * Handlers must use this what code to recognise a talk mode change.
     */
    public static final int MSG_FUN_TALK_UPDATE = 11111;
    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        IDisplayableItem item = DelegateUtil.generateMainTitleItem(getId(), mContext.getResources().getString(R.string.ipc_basic_talkmode_txt));
        dataList.add(item);


        String[] showStrings = {context.getString(R.string.ipc_basic_talkmode_two),
                context.getString(R.string.ipc_basic_talkmode_one)};

        String[] showSubStrings = {context.getString(R.string.ipc_basic_talkmode_two_tips),
                context.getString(R.string.ipc_basic_talkmode_one_tips)};

        // These arrays run in parallel. Index 0 holds two-way, DOUBLE and START, and index 1 holds
        // one-way, SINGLE and END, so reordering one array means reordering all of them.
        TalkModemode[] modes = {TalkModemode.DOUBLE,TalkModemode.SINGLE};


        NormaItem.LOCATE[] locates = {NormaItem.LOCATE.START, NormaItem.LOCATE.END};

        SharedPreferencesUtil bus = new SharedPreferencesUtil(mContext,mDevId);
        int duplexMark = bus.getIntValue("callmode",-1);

        // The loop runs backwards, so the one-way row (index 1) is added right after the title and
        // the two-way row comes last.
        for (int i = showStrings.length - 1; i >= 0; i--) {

            // With a talk value v, the id is "FuncTalkModeChoose" followed by v. If no mode is
            // stored, the value is -1, and neither row is checked unless a mode has that value.
            IDisplayableItem item1 = DelegateUtil.generateCheckItem(getId() + modes[i].getTalkValue(), showStrings[i], showSubStrings[i], locates[i], modes[i].getTalkValue()==duplexMark);
            dataList.add(item1);
        }


        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Cuts off the TAG prefix to get the talk value back, so "FuncTalkModeChoose" plus v
        // yields v. An id with no numeric suffix, such as the title row's bare TAG, leaves a
        // string that makes parseInt throw NumberFormatException.
        String value = id.substring(getId().length(), id.length());
        Message msg = new Message();
        msg.what = MSG_FUN_TALK_UPDATE;
        msg.obj = Integer.parseInt(value);
        // The parsed mode is sent as an Integer in msg.obj, and the receiver decides how to apply
        // it.
        handler.sendMessage(msg);
    }

}
