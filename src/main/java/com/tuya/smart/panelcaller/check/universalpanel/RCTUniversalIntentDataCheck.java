/*
 * A click handler that opens the universal React Native panel: when the UiInfo type is "RN", it
 * puts the launch extras under "extraInfo" and the context extras under "panel_transmission" in
 * one new bundle, then calls the universal RN activity launcher and reports DEAL_OVER_OPEN_PANEL.
 * Any other type returns DEAL_WAITING_NEXT untouched. All launch inputs come in through the
 * constructor, so onDeal needs only the UiInfo.
 */
package com.tuya.smart.panelcaller.check.universalpanel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.panelcaller.check.PanelCallerUtils;
import com.tuya.smart.sdk.bean.UiInfo;

public class RCTUniversalIntentDataCheck extends BaseClickDeal<UiInfo> {

    private Activity mActivity;
    private String mPid;
    private long mI18nTime;
    private Bundle mLaunchExtraData;
    private Bundle mContextExtraData;
    public RCTUniversalIntentDataCheck(Activity activity, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtraData) {
        mLaunchExtraData = launchExtraData;
        mContextExtraData = contextExtraData;
        mActivity = activity;
        mPid = pid;
        mI18nTime = i18nTime;
    }

    @Override
    public int onDeal(UiInfo uiInfo) {

        if (!TextUtils.equals("RN", uiInfo.getType())) {
            return DEAL_WAITING_NEXT;
        }

        // A null bundle is skipped rather than stored, so a missing source leaves its key out and
        // the extras bundle may be empty.
        Bundle exinfo = new Bundle();
        if(mLaunchExtraData != null) {
            exinfo.putBundle("extraInfo", mLaunchExtraData);
        }
        if (mContextExtraData != null) {
            exinfo.putBundle("panel_transmission", mContextExtraData);
        }


        PanelCallerUtils.gotoUniversalRNActivity(mActivity, mPid, mI18nTime, uiInfo, exinfo);
        return DEAL_OVER_OPEN_PANEL;
    }

    /**
     * Nothing to release here, because the panel is launched at once inside onDeal.
     */
    @Override
    public void onCancel() {

    }
}
