/*
 * Each function supplies its own rows and handles their actions through onOperate. onOperate gets
 * the row id, the kind of operation and a boolean state, and posts any follow-up to the given
 * Handler. beforeOperate takes a callback that lets an action go on.
 */
package com.tuya.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panel.api.ITuyaCameraSettingInterceptCallback;

import java.util.List;

/**
 * One function of a camera's settings list: whether the camera supports it, the rows it shows,
 * and what a click, switch, check or seek on those rows does.
 */
public interface ICameraFunc {

    enum OPERATE_TYPE {
        CLICK, SWITCH, CHECK, SEEK
    }

    String getId();

    int getNameResId();

    boolean isSupport();

    List<IDisplayableItem> getDisplayableItemClassType(Context context);

    /**
     * status carries the new on or off state for SWITCH and CHECK. DevFunc ignores it along with
     * the type.
     */
    void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler);

    /**
     * The name under which a setting config can hide or intercept this function; null for none.
     */
    String dynamicTypeName();

    void beforeOperate(ITuyaCameraSettingInterceptCallback callback);
}
