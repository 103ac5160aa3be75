/*
 * Builds a mall entry row with an icon and a red dot. The caller sets visibility with setSupport
 * and the target with setUrl, and a click posts that url to the handler. The red dot depends on a
 * JSON object in preferences that maps a user id to an array of product ids. changeRedDotInStorage
 * adds the current device's product to that array and posts a DevPanelMoreDotEventModel. isSupport
 * also sets isRender, which lets callers see whether visibility has been queried.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.panel.constants.PreferenceConstants;
import com.tuya.smart.panel.model.DevPanelMoreDotEventModel;
import com.tuya.smart.panel.utils.RedDotVisibleHelper;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class FuncTuyaMall extends DevFunc {

    private String devId;
    /**
     * This is set to true by the first isSupport call and is never cleared.
     */
    private boolean isRender;
    private boolean isSupport;
    /**
     * This stays null until setUrl is called, and onOperate sends whatever is stored at that
     * moment.
     */
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRender() {
        return isRender;
    }

    public FuncTuyaMall(String devId) {
        // A fixed click code is handed to the superclass. Unlike the other functions, this
        // constructor does not let the caller choose the code.
        super(1324);
        this.devId = devId;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        try {
            // The spacer is added before the lookups that can throw, so a failure below still
            // returns a list holding the spacer.
            dataList.add(new SpaceItem());

            // getDeviceBean may return null for an unknown devId. The NullPointerException that
            // follows is caught below, and the mall row is then left out.
            DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            String currentUid = TuyaIPCSdk.getHomeProxy().getUserInstance().getUser().getUid();
            boolean isShowRedDot = getCurrentRedDotStatus(currentUid, deviceBean.getProductId());
            IDisplayableItem item = DelegateUtil.generateClickAndIconWithRedDotItem(getId(), context.getString(getNameResId()), R.drawable.ipc_recommend_goods, NormaItem.LOCATE.MIDDLE, isShowRedDot, true, true);
            dataList.add(item);
        } catch (Exception e) {
            L.e("FuncTuyaMall", "error: " + e.toString());
        }

        return dataList;
    }

    @Override
    public boolean isSupport() {
        // Besides reporting visibility, each call marks the function as rendered.
        isRender = true;
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Message.obtain takes a pooled Message. what carries the click code and obj carries the
        // url.
        Message obtain = Message.obtain();
        obtain.what = mMsgClick;
        obtain.obj = url;
        handler.sendMessage(obtain);
    }

    @Override
    public int getNameResId() {
        return R.string.ty_device_detail_iot_card_tm;
    }



    public static boolean getCurrentRedDotStatus(String uid, String pid) {
        // The preference key and the uid and pid are passed to RedDotVisibleHelper, which decides
        // whether the dot shows.
        return RedDotVisibleHelper.getCurrentPidRedDotStatus(PreferenceConstants.Companion.getRedDotShow(), uid, pid);
    }

    /**
     * Returns true for null, for an empty sequence or for one made only of whitespace. For
     * example, " \t" gives true, while " a" returns false at the 'a'.
     */
    private static boolean isBlank(CharSequence cs) {
        int strLen;
        if (cs != null && (strLen = cs.length()) != 0) {
            for (int i = 0; i < strLen; i++) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Adds the device's product id to the current user's array in the stored JSON. If storage is
     * blank, it writes a new object holding only this user. Otherwise it parses the stored object
     * and appends the id if it is missing. Storage is written and the event posted only when the
     * array actually changes. An unknown device, a duplicate product, or a parse result of null
     * changes nothing, and exceptions are logged.
     */
    public static void changeRedDotInStorage(String devId) {
        try {
            DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            JSONObject redDotJSONObject = new JSONObject();
            String currentUid = TuyaIPCSdk.getHomeProxy().getUserInstance().getUser().getUid();
            if (deviceBean != null) {
                String redDotData = PreferencesUtil.getString(PreferenceConstants.Companion.getRedDotShow(), "");
                //原来没有则构造一份新的
                if (isBlank(redDotData)) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(deviceBean.productId);
                    redDotJSONObject.put(currentUid, jsonArray);
                    PreferencesUtil.set(PreferenceConstants.Companion.getRedDotShow(), redDotJSONObject.toString());
                    // The event carries the user id, the product id and false. It is posted only
                    // after the new JSON is saved.
                    DevPanelMoreDotEventModel devPanelMoreDotEventModel = new DevPanelMoreDotEventModel(currentUid, deviceBean.productId, false);
                    TuyaSmartSdk.getEventBus().post(devPanelMoreDotEventModel);
                } else {
                    // Parsing keeps the entries of the other users, so only the current user's
                    // array changes.
                    redDotJSONObject = JSONObject.parseObject(redDotData);
                    if (redDotJSONObject != null) {
                        JSONArray jsonArray = redDotJSONObject.getJSONArray(currentUid);
                        if (jsonArray == null) {
                            // A user with no entry yet gets a new array, which is stored under
                            // their uid below.
                            jsonArray = new JSONArray();
                        }
                        // This membership test keeps each product id once per user and stops a
                        // repeat write and event.
                        if (!jsonArray.contains(deviceBean.productId)) {
                            jsonArray.add(deviceBean.productId);
                            redDotJSONObject.put(currentUid, jsonArray);
                            PreferencesUtil.set(PreferenceConstants.Companion.getRedDotShow(), redDotJSONObject.toString());
                            DevPanelMoreDotEventModel devPanelMoreDotEventModel = new DevPanelMoreDotEventModel(currentUid, deviceBean.productId, false);
                            TuyaSmartSdk.getEventBus().post(devPanelMoreDotEventModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.e("changeRedDotInStorage", "error: " + e.toString());
        }
    }
}
