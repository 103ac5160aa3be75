/*
 * Gives subclasses defaults for everything except the name resource. The id is the subclass's
 * simple class name, the function is always supported, it has no dynamic type name, and
 * beforeOperate lets every action through.
 */
package com.tuya.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panel.api.ITuyaCameraSettingInterceptCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings function whose row opens something: by default a clickable row titled with the
 * function's name, and a click posts mMsgClick (none when it is -1) to the handler.
 */
public abstract class DevFunc implements ICameraFunc {

    protected int mMsgClick;

    public DevFunc(int msgClick) {
        this.mMsgClick = msgClick;
    }

    @Override
    public String getId() {
        // Ties the row id to the class name: a subclass named FooFunc yields "FooFunc". Renaming
        // the class changes the id the row reports.
        return getClass().getSimpleName();
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Builds a single row with an empty second text, in the middle position, with no check
        // mark. onOperate below ignores which row or operation type comes in.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "",
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        // The null check means a func can be operated before a handler exists, without failing.
        if (mMsgClick != -1 && handler != null) {
            handler.sendEmptyMessage(mMsgClick);
        }
    }

    @Override
    public String dynamicTypeName() {
        return null;
    }

    @Override
    public void beforeOperate(ITuyaCameraSettingInterceptCallback callback) {
        // Continues at once, so nothing holds back this function's actions unless a subclass
        // overrides this method.
        callback.onContinue();
    }
}
