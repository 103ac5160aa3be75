/*
 * Launches a React Native panel for a device. onDeal takes the UI info from the PanelBean when
 * PanelCallerUtils.isExtraUi is true, and from the device's product otherwise. For RN-type UI it
 * splits the ui string into id and version, decides on split loading, packs the two extra bundles
 * and calls PanelCallerUtils.gotoRNActivity. Non-RN UI returns DEAL_WAITING_NEXT, and missing UI
 * info returns DEAL_OPEN_ERROR.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.panelcaller.bean.PanelBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class RCTIntentDataCheck extends BaseClickDeal<DeviceBean> {
    private Activity mActivity;
    private Bundle mLaunchExtraData;
    private Bundle mContextExtraData;
    /**
     * Stays -1 unless the group constructor sets it, and is passed unchanged to gotoRNActivity.
     */
    private long mGroupId = -1;
    private PanelBean mPanelBean;

    public RCTIntentDataCheck(Activity activity, Bundle launchExtraData,
                              Bundle contextExtraData, PanelBean panelBean) {
        this.mLaunchExtraData = launchExtraData;
        this.mContextExtraData = contextExtraData;
        this.mActivity = activity;
        this.mPanelBean = panelBean;
    }

    public RCTIntentDataCheck(Activity activity, Bundle launchExtraData,
                              Bundle contextExtraData, long groupId, PanelBean panelBean) {
        this(activity, launchExtraData, contextExtraData, panelBean);
        this.mGroupId = groupId;
    }

    @Override
    public int onDeal(DeviceBean deviceBean) {
        UiInfo uiInfo = null;
        if (deviceBean != null && deviceBean.getProductBean() != null) {
            uiInfo = deviceBean.getProductBean().getUiInfo();
        }

        // When isExtraUi is true, the panel bean's UI info replaces the device's even if the
        // device has its own, so a null deviceBean can still reach the launch below.
        uiInfo = PanelCallerUtils.isExtraUi(mPanelBean) ? mPanelBean.getUiInfo() : uiInfo;

        if (uiInfo == null) {
            return DEAL_OPEN_ERROR;
        }
        String uiType = uiInfo.getType();
        if (!TextUtils.equals("RN", uiType)) {
            return DEAL_WAITING_NEXT;
        }
        String uii = uiInfo.getUi();
        String[] ui;
        // The ui string is read as id_version: "abc_1.2.0" gives uiId "abc" and uiVersion "1.2.0",
        // and any parts after a second underscore are ignored.
        ui = uii.split("_");
        String uiId = ui[0];
        String uiVersion = ui[1];
        boolean split = false;
        // Split mode comes from a global flag keyed by id + phase + "split", so id "abc" and phase
        // "x" give the key "abcxsplit". The local flag tyrct_is_rn_debug turns split mode back
        // off.
        if (PreferencesGlobalUtil.getBoolean(uiId + uiInfo.getPhase() + "split") ) {
            split = true;
            if(PreferencesUtil.getBoolean("tyrct_is_rn_debug", false)){ split = false;}
        }
        // Only non-null bundles are added, under extraInfo and panel_transmission, so the receiver
        // may see either key absent.
        Bundle bundle = new Bundle();
        if (mLaunchExtraData != null) {
            bundle.putBundle("extraInfo",mLaunchExtraData);
        }
        if (mContextExtraData != null) {
            bundle.putBundle("panel_transmission",mContextExtraData);
        }
        PanelCallerUtils.gotoRNActivity(mActivity,deviceBean, mGroupId, uiInfo, uiId, uiVersion,split, bundle);
        return DEAL_OVER_OPEN_PANEL;
    }

    /**
     * onDeal starts no request of its own, so there is nothing held to cancel.
     */
    @Override
    public void onCancel() {

    }

}
