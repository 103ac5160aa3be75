/*
 * Builds the rows of camera settings shown on the "more" panel and reports the outcome of setting
 * changes through the handler. At construction it picks a fixed set of ICameraFunc objects for the
 * device. It then turns them into displayable rows through DynamicSettingManagerV2, with a leading
 * SpaceItem, and marks the first and last NormaItem rows. getListShowData rebuilds the rows on
 * each call, and getCameraFuncById searches the same func list. Device events that belong to this
 * instance either post success or failure messages, or rebuild the rows and then report.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncAntiFlickerSetting;
import com.tuya.smart.ipc.panelmore.func.FuncCalibrate;
import com.tuya.smart.ipc.panelmore.func.FuncElectricLock;
import com.tuya.smart.ipc.panelmore.func.FuncFullColor;
import com.tuya.smart.ipc.panelmore.func.FuncMirror;
import com.tuya.smart.ipc.panelmore.func.FuncMirrorFlip;
import com.tuya.smart.ipc.panelmore.func.FuncStatusLight;
import com.tuya.smart.ipc.panelmore.func.FuncTalkMode;
import com.tuya.smart.ipc.panelmore.func.FuncWDR;
import com.tuya.smart.ipc.panelmore.func.FuncWaterMark;
import com.tuya.smart.ipc.panelmore.utils.DynamicSettingManagerV2;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera panel more model that builds the camera function settings list.
 */
public class CameraFuncModel extends BasePanelMoreModel implements ICameraFuncModel {


    /**
     * Message codes posted to mHandler. The talk mode, anti flicker and picture reversal click
     * codes are passed into the matching func constructors, so clicks on those rows come back with
     * these values.
     */
    public static final int MSG_ON_FPS_CLICK = 110;
    public static final int MSG_NOTIFY_DATA_CHANGED = 112;
    public static final int MSG_NOTIFY_OPERATE_FAIL = 119;
    public static final int MSG_NOTIFY_OPERATE_SUCC = 120;

    public static final int MSG_CLICK_TALK_MODE = 121;
    public static final int MSG_CLICK_TOCO_DEVICE_VOLUME = 122;
    public static final int MSG_CLICK_ANTI_FLICKER = 123;
    public static final int MSG_CLICK_PICTURE_REVERSAL = 124;

    /**
     * The row list handed to the view. initCommonFuncList clears and refills this same instance,
     * so callers holding it see each rebuild.
     */
    private List<IDisplayableItem> mShowData = new ArrayList<>();

    /**
     * Filled once in the constructor and stays empty when the base class has no device bean. The
     * rows and getCameraFuncById both depend on it.
     */
    private List<ICameraFunc> mFuncList = new ArrayList<>();

    /**
     * The func list must be filled before initCommonFuncList runs, because the rows are derived
     * from it.
     */
    public CameraFuncModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);
        initAllFuncList();
        initCommonFuncList();
    }

    /**
     * With no device bean nothing is added, so the rows hold only the leading SpaceItem.
     */
    private void initAllFuncList() {
        if (mDeviceBean == null)
            return;
        mFuncList.addAll(getBasicFuncList(mDeviceBean.getDevId(), mMQTTCamera));
    }

    /**
     * Returns a new list on each call, or an empty list when devId or the camera manager is null.
     * The device bean is fetched again by devId from the SDK's home data. Shared devices get at
     * most the talk mode func. Owned devices get nine funcs in a fixed order, with talk mode
     * inserted after WDR when enabled, and that order is the order offered to
     * DynamicSettingManagerV2.
     */
    public static List<ICameraFunc> getBasicFuncList(String devId, ITuyaMqttCameraDeviceManager mMQTTCamera) {
        List<ICameraFunc> mList = new ArrayList<>();
        if (devId == null || mMQTTCamera == null) {
            return mList;
        }
        DeviceBean mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);

        // Shared devices only get the talk mode setting
        if (true == mDeviceBean.getIsShare()) {
            // Shared devices whose UI name is "TOSEECamera" get no funcs at all.
            if (!"TOSEECamera".equals(mDeviceBean.getUiName())) {
                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppUtils.getContext(), devId);
                // Reads "callmode_count" from the preferences named by devId, defaulting to -1
                // when absent. Only the value 2 adds the talk mode row.
                int voiceCallMode = sharedPreferencesUtil.getIntValue("callmode_count", -1);
                if (voiceCallMode == 2) {
                    FuncTalkMode funcTalkMode = new FuncTalkMode(MSG_CLICK_TALK_MODE, devId);
                    mList.add(funcTalkMode);
                }
            }
        } else {
            FuncStatusLight funcStatusLight = new FuncStatusLight(mMQTTCamera);
            mList.add(funcStatusLight);
            FuncMirror funcMirror = new FuncMirror(mMQTTCamera);
            mList.add(funcMirror);
            FuncMirrorFlip funcMirrorFlip = new FuncMirrorFlip(mMQTTCamera, MSG_CLICK_PICTURE_REVERSAL);
            mList.add(funcMirrorFlip);
            FuncWaterMark funcWaterMark = new FuncWaterMark(mMQTTCamera);
            mList.add(funcWaterMark);
            FuncFullColor funcFullColor = new FuncFullColor(mMQTTCamera);
            mList.add(funcFullColor);
            FuncWDR funcWDR = new FuncWDR(mMQTTCamera);
            mList.add(funcWDR);
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppUtils.getContext(), devId);
            // Same call mode check as for shared devices: talk mode is added only when the stored
            // value is 2.
            int voiceCallMode = sharedPreferencesUtil.getIntValue("callmode_count", -1);
            if (voiceCallMode == 2) {
                FuncTalkMode funcTalkMode = new FuncTalkMode(MSG_CLICK_TALK_MODE, devId);
                mList.add(funcTalkMode);
            }
            FuncAntiFlickerSetting funcAntiFlickerSetting = new FuncAntiFlickerSetting(mMQTTCamera, MSG_CLICK_ANTI_FLICKER);
            mList.add(funcAntiFlickerSetting);
            FuncCalibrate funcCalibrate = new FuncCalibrate(mMQTTCamera);
            mList.add(funcCalibrate);
            FuncElectricLock funcElectricLock = new FuncElectricLock(mMQTTCamera);
            mList.add(funcElectricLock);
        }
        return mList;
    }

    /**
     * Clearing first keeps repeated calls from stacking duplicate rows. A null or empty result
     * from DynamicSettingManagerV2 leaves only the SpaceItem.
     */
    private void initCommonFuncList() {
        mShowData.clear();

        mShowData.add(new SpaceItem());

        List<IDisplayableItem> items = DynamicSettingManagerV2.getInstance().processDisplayItem(mContext, mFuncList);
        if (items != null && !items.isEmpty()) {
            mShowData.addAll(items);
        }

        analysisItems();

    }

    /**
     * Only NormaItem rows count, so the SpaceItem is skipped. Example: rows [Space, A, B, C] give
     * A START and C END, while B is not touched. Rows [Space, A] give A SINGLE, and no NormaItem
     * sets nothing.
     */
    private void analysisItems() {
        List<NormaItem> normalList = new ArrayList<>();
        for (IDisplayableItem item : mShowData) {
            if (item instanceof NormaItem) {
                normalList.add((NormaItem) item);
            }
        }
        switch (normalList.size()) {
            case 0:
                break;
            case 1:
                normalList.get(0).setLocate(NormaItem.LOCATE.SINGLE);
                break;
            default:
                normalList.get(0).setLocate(NormaItem.LOCATE.START);
                normalList.get(normalList.size() - 1).setLocate(NormaItem.LOCATE.END);
                break;
        }
    }


    @Override
    public List<IDisplayableItem> getListShowData() {
        // Rebuilt on every call so the rows read the funcs' current values.
        initCommonFuncList();
        return mShowData;
    }

    @Override
    public ICameraFunc getCameraFuncById(String id) {
        ICameraFunc func = null;
        for (ICameraFunc item : mFuncList) {
            if (item.getId().equals(id)) {
                func = item;
                break;
            }
        }
        return func;
    }

    /**
     * Updates at most the first row whose id matches, and asks for a redraw only when updateValues
     * reports a change. id must be non-null.
     */
    private void updateShowData(String id, Object[] values) {
        boolean hasUpdate = false;
        for (IDisplayableItem item : mShowData) {
            if (id.equals(item.getId())) {
                hasUpdate = item.updateValues(values);
                break;
            }
        }
        if (hasUpdate) {
            mHandler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
        }
    }

    @Override
    public String getDevId() {
        String devID = null;
        if (mDeviceBean != null) {
            devID = mDeviceBean.getDevId();
        }
        return devID;
    }

    @Override
    public void startCalibrate() {
        if (mMQTTCamera != null) {
            mMQTTCamera.startCalibrate();
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        if (event.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (event.getAction()) {
            case SLEEP:
            case INDICATOR_LIGHT:
            case FRAME_DIRECTION:
            case FRAME_FLIP:
            case WATERMARK:
            case WDR:
            // For these toggles, a failure rebuilds the rows before reporting, so the rows are
            // read again from the funcs.
            case LLL_FULL_COLOR: {
                if (event.getStatus() == 1) {
                    resultSuccess(MSG_NOTIFY_OPERATE_SUCC,  null);
                } else if (event.getStatus() == 2) {
                    initCommonFuncList();
                    resultError(MSG_NOTIFY_OPERATE_FAIL, event.getErrorCode(), (String) event.getObj());
                }
                break;
            }
            // Night vision mode rebuilds the rows on every event, whatever the status.
            case IR_NIGHT_VISION_MODE: {
                initCommonFuncList();
                if (event.getStatus() == 1) {
                    resultSuccess(MSG_NOTIFY_OPERATE_SUCC,  null);
                } else if (event.getStatus() == 2) {
                    resultError(MSG_NOTIFY_OPERATE_FAIL, event.getErrorCode(), (String) event.getObj());
                }
                break;
            }
            // Calibration has no rows to refresh; only the outcome is reported.
            case CALIBRATION:
                if (event.getStatus() == 1) {
                    resultSuccess(MSG_NOTIFY_OPERATE_SUCC,  null);
                } else if (event.getStatus() == 2) {
                    resultError(MSG_NOTIFY_OPERATE_FAIL, event.getErrorCode(), (String) event.getObj());
                }
                break;
        }
    }
}
