/*
 * Pairs a device with optional panel UI data copied out of a PanelUiBean at construction.
 * isExtraPanelUi records whether such data was supplied; when it was not, the copied fields stay
 * null or 0.
 */
package com.tuya.smart.panelcaller.bean;

import android.text.TextUtils;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;

public class PanelBean {
    private UiInfo mUiInfo;
    private long i18nTime;
    private String pid;
    private DeviceBean mDeviceBean;
    private boolean isExtraPanelUi;

    public PanelBean(DeviceBean deviceBean, PanelUiBean panelUiBean) {
        mDeviceBean = deviceBean;
        isExtraPanelUi = panelUiBean != null;
        if (isExtraPanelUi) {
            mUiInfo = panelUiBean.getUiInfo();
            i18nTime = panelUiBean.getI18nTime();
            pid = panelUiBean.getPid();
        }
    }

    /**
     * True only when UI data was supplied but lacks a UiInfo or a non-empty pid; a bean built
     * without a PanelUiBean is never reported as malformed.
     */
    public boolean deformPanelUiParams() {
        return isExtraPanelUi && (mUiInfo == null || TextUtils.isEmpty(pid));
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public String getPid() {
        return pid;
    }

    public DeviceBean getDeviceBean() {
        return mDeviceBean;
    }

    public UiInfo getUiInfo() {
        return mUiInfo;
    }
    public boolean isExtraPanelUi() {
        return isExtraPanelUi;
    }
}
