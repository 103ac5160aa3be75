/*
 * Backs the push notification switch screen. On construction, init() asks the push SDK for the
 * global push status and for the alarm, family and notify switch states, and asks the message SDK
 * for the device-alarm DND list. It caches the answers in preferences or in
 * deviceAlarmNotDisturbVOListStr and reports any change through resultSuccess, so the holder of
 * the SafeHandler can redraw. getNodisturbSwitchList builds menu rows only from these cached
 * values, so it reflects remote state only after the callbacks have arrived. The two switch
 * methods write to the server first and update the local cache only when the server accepts.
 */
package com.tuya.smart.message.base.model.nodisturb;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.utils.MenuUtils;
import com.tuya.smart.message.base.utils.PushStatusUtils;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.push.PushType;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class NodisturbSwitchModel extends BaseModel implements INodisturbSwitchModel {
    /**
     * Subtitle for the DND schedule row. It holds the "none" text until getDNDList, and possibly
     * getDeviceDNDSetting, answer, so a menu built before then shows "none".
     */
    private String deviceAlarmNotDisturbVOListStr = mContext.getString(R.string.ty_message_alarm_dnd_schedule_none);

    /**
     * init() runs here, so every new instance starts all five remote queries; their results arrive
     * later through callbacks.
     */
    public NodisturbSwitchModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        init();
    }

    @Override
    public boolean getAlarm() {
        // A missing preference counts as enabled, the same default used for every switch key in
        // this class.
        return PreferencesUtil.getBoolean("nodisturb_switch_alarm", true);
    }

    @Override
    public void init() {
        TuyaHomeSdk.getPushInstance().getPushStatus(new ITuyaResultCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                // The empty check keeps Integer.parseInt from throwing. The parsed value becomes
                // the local push status, which getNodisturbSwitchList tests against 1.
                if (result != null && !result.getIsPushEnable().isEmpty()) {
                    int status = Integer.parseInt(result.getIsPushEnable());
                    PushStatusUtils.updateLocalPushStatus(status);
                    resultSuccess(101, null);
                }
            }

            // Failures here and in the other init callbacks are ignored, so the cached values stay
            // as they were.
            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_ALARM, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The cached value, defaulting to true, is compared with the server's, and the
                // preference is written and code 100 reported only when they differ. For example,
                // server false with nothing stored updates the cache; server true does not.
                if (result != PreferencesUtil.getBoolean("nodisturb_switch_alarm", true)) {
                    setChecked(PushType.PUSH_ALARM, result);
                    resultSuccess(100, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_FAMILY, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result != PreferencesUtil.getBoolean("nodisturb_switch_family", true)) {
                    setChecked(PushType.PUSH_FAMILY, result);
                    resultSuccess(100, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_NOTIFY, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result != PreferencesUtil.getBoolean("nodisturb_switch_notify", true)) {
                    setChecked(PushType.PUSH_NOTIFY, result);
                    resultSuccess(100, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });


        TuyaHomeSdk.getMessageInstance().getDNDList(new ITuyaDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> result) {
                // An empty schedule list shows the "none" text. Otherwise a second request reads
                // the global device DND flag, which picks between the "on" and "off" texts.
                if (result.size() == 0) {
                    deviceAlarmNotDisturbVOListStr = mContext.getString(R.string.ty_message_alarm_dnd_schedule_none);
                    resultSuccess(100, null);
                } else {
                    TuyaHomeSdk.getMessageInstance().getDeviceDNDSetting(new ITuyaDataCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            deviceAlarmNotDisturbVOListStr =
                                    result ? mContext.getString(R.string.ty_message_alarm_dnd_schedule_on) : mContext.getString(R.string.ty_message_alarm_dnd_schedule_off);
                            resultSuccess(100, null);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {

                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

    }

    @Override
    public void switchPushStatus(final boolean open) {
        // The local status and code 909 are updated only after the server accepts. A failure
        // reports -100 with the server's code and message and leaves the cache unchanged.
        TuyaHomeSdk.getPushInstance().setPushStatus(open, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                updatePushStatus(open);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-100, errorCode, errorMessage);
            }
        });
    }

    private void updatePushStatus(boolean status) {
        // Stores 1 for open and 0 for closed, the encoding getNodisturbSwitchList compares with 1,
        // and passes the new boolean along with code 909.
        PushStatusUtils.updateLocalPushStatus(status ? 1 : 0);
        resultSuccess(909, status);
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding message SDK requests and releases the push instance; the owning
        // screen calls it when it is destroyed.
        TuyaHomeSdk.getMessageInstance().cancelAll();
        TuyaHomeSdk.getPushInstance().onDestroy();

    }


    @Override
    public void switchPushStatusByType(final PushType pushType, final boolean checked) {
        // Sends nothing when the wanted state already equals the cached preference. For example,
        // turning on the alarm switch with no stored value (default true) returns here without a
        // request.
        if (pushType == PushType.PUSH_ALARM && checked == PreferencesUtil.getBoolean("nodisturb_switch_alarm", true) ||
                pushType == PushType.PUSH_FAMILY && checked == PreferencesUtil.getBoolean("nodisturb_switch_family", true) ||
                pushType == PushType.PUSH_NOTIFY && checked == PreferencesUtil.getBoolean("nodisturb_switch_notify", true) ||
                pushType == PushType.PUSH_MARKETING && checked == PreferencesUtil.getBoolean("nodisturb_switch_other", true)) {
            return;
        }
        TuyaHomeSdk.getPushInstance().setPushStatusByType(pushType, checked, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                setChecked(pushType, checked);
                resultSuccess(100, null);

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-100, errorCode, errorMessage);
            }
        });
    }

    /**
     * Maps each push type to its preference key; any other type, PUSH_MARKETING included, is not
     * stored here.
     */
    private void setChecked(PushType pushType, boolean checked) {
        if (pushType == PushType.PUSH_ALARM) {
            PreferencesUtil.set("nodisturb_switch_alarm", checked);
        } else if (pushType == PushType.PUSH_FAMILY) {
            PreferencesUtil.set("nodisturb_switch_family", checked);
        } else if (pushType == PushType.PUSH_NOTIFY) {
            PreferencesUtil.set("nodisturb_switch_notify", checked);
        }
    }

    @Override
    public List<MenuBean> getNodisturbSwitchList() {
        List<List<IMenuBean>> menuBeans = new ArrayList<List<IMenuBean>>();
        boolean isAlarm = PreferencesUtil.getBoolean("nodisturb_switch_alarm", true);
        boolean isFamily = PreferencesUtil.getBoolean("nodisturb_switch_family", true);
        boolean isNotify = PreferencesUtil.getBoolean("nodisturb_switch_notify", true);
        // Rows are built only when the local push status is 1; otherwise an empty group list goes
        // to MenuUtils.
        if (PushStatusUtils.getLocalPushStatus() == 1) {
            List<IMenuBean> list = new ArrayList<IMenuBean>();
            IMenuBean menuAlarm = new IMenuBean();
            menuAlarm.setTag("TAG_ALARM");
            menuAlarm.setTitle(MicroContext.getApplication().getString(R.string.ty_message_alarm_enable));
            // Switch mode 1 marks an enabled switch and 2 a disabled one, the same rule for all
            // three switch rows.
            if (isAlarm) {
                menuAlarm.setSwitchMode(1);
            } else {
                menuAlarm.setSwitchMode(2);
            }
            menuAlarm.setTarget("");
            list.add(menuAlarm);
            // The DND schedule row appears only while alarms are enabled. It is clickable and
            // shows the cached schedule text as its subtitle.
            if (isAlarm) {
                IMenuBean menuAlarmDnd = new IMenuBean();
                menuAlarmDnd.setTag("TAG_ALARM_DND");
                menuAlarmDnd.setTitle(MicroContext.getApplication().getString(R.string.message_dnd_schedule));
                menuAlarmDnd.setClick("1");
                menuAlarmDnd.setSubTitle(deviceAlarmNotDisturbVOListStr);
                menuAlarmDnd.setItemContentDesc(MicroContext.getApplication()
                        .getString(R.string.auto_test_message_no_disturbing));
                menuAlarmDnd.setTitleSize(MicroContext.getApplication().getResources()
                        .getDimensionPixelSize(R.dimen.ts_14));
                menuAlarmDnd.setTitleColor(R.color.ty_theme_color_b6_n3);
                menuAlarmDnd.setTarget("");
                list.add(menuAlarmDnd);
            }
            IMenuBean menuFamily = new IMenuBean();
            menuFamily.setTag("TAG_FAMILY");
            // Only the title depends on home management support; the switch behind it is always
            // PUSH_FAMILY.
            if (FamilyConfigUtil.isSupportHomeManager()) {
                menuFamily.setTitle(MicroContext.getApplication().getString(R.string.ty_message_family_enable));
            } else {
                menuFamily.setTitle(MicroContext.getApplication().getString(R.string.ty_message_device_enable));
            }
            if (isFamily) {
                menuFamily.setSwitchMode(1);
            } else {
                menuFamily.setSwitchMode(2);
            }
            menuFamily.setTarget("");
            list.add(menuFamily);

            IMenuBean menuNotify = new IMenuBean();
            menuNotify.setTag("TAG_NOTIFY");
            menuNotify.setTitle(MicroContext.getApplication().getString(R.string.ty_message_notice_enable));
            if (isNotify) {
                menuNotify.setSwitchMode(1);
            } else {
                menuNotify.setSwitchMode(2);
            }
            menuNotify.setTarget("");
            list.add(menuNotify);

            // All rows share one group, so the menu has at most one section of three or four rows.
            menuBeans.add(list);
        }

        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeans);

    }


}
