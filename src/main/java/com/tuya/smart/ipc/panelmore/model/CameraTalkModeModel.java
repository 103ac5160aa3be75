/*
 * Backs the talk-mode screen with a single talk-mode chooser func. getListShowData rebuilds the
 * display items from that func when it reports support. onOperate forwards item operations to it
 * together with the handler, and updateDuplex stores the chosen call mode per device. onDestroy
 * releases the handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.panelmore.func.FuncTalkModeChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraTalkModeModel extends BaseModel implements ICameraTalkModeModel {

    public static final int MSG_TALK_MODE1 = 3001;

    public static final int MSG_TALK_MODE2 = 3002;

    public static final int MSG_UPDATE_LIST_TALK = 3003;

    private final List<ICameraFunc> mFuncList = new ArrayList();

    /**
     * 显示内容
     */
    private final List<IDisplayableItem> mData = new ArrayList<>();

    private final String mDevId;

    public CameraTalkModeModel(Context ctx, SafeHandler _handler, String devId) {
        super(ctx, _handler);
        mDevId=devId;
        initAllFuncList();
    }

    private void initAllFuncList() {
        //对讲选择
        mFuncList.add(new FuncTalkModeChoose(MSG_UPDATE_LIST_TALK, mContext,mDevId));
    }

    @Override
    public void updateDuplex(int value) {
        // Stored under the key "callmode" in preferences opened for mDevId, so each device keeps
        // its own value; nothing is sent to the device here.
        SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(mContext,mDevId);
        sharedPreferencesUtil.putIntValue("callmode", value);
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.destroy();
            // Nulled after destroy, so a later onOperate would hand a null handler to the func;
            // call onOperate only while the model is live.
            mHandler = null;
        }
    }

    /**
     * Cleared first so repeated calls to getListShowData don't duplicate items.
     */
    private void initList() {
        mData.clear();
        for (ICameraFunc item : mFuncList) {
            if (item.isSupport()) {
                mData.addAll(item.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isChecked) {
        for (ICameraFunc item : mFuncList) {
            // Exact or prefix match on the func id; the first matching func handles the operation
            // and the loop stops.
            if (item.getId().equals(id) || id.startsWith(item.getId())) {
                item.onOperate(id, type, isChecked, mHandler);
                break;
            }
        }
    }


}
