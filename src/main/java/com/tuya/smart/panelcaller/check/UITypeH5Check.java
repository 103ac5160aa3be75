/*
 * Opens a web (H5) panel when its files are on disk, and downloads them first otherwise. onDeal
 * takes UI info and pid from the extra PanelBean or from the device and uses the whole ui string
 * as the step key. It then either calls gotoH5Activity and returns DEAL_OVER_OPEN_PANEL, or hands
 * the download to PanelLoadManager and returns DEAL_WAITING_FOR. When loading ends, the listener
 * reruns deal with the cached device.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panelcaller.bean.PanelBean;
import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.WebViewUtils;

public class UITypeH5Check extends BaseClickDeal<DeviceBean> {
    private static final String TAG = "UITypeH5Check";
    /**
     * Activity
     */
    private Activity mActivity;
    /**
     * 当前用户点击的device
     */
    private DeviceBean mClickBeanCache;

    /**
     * group id
     */
    private long mGroupId = -1;

    /**
     * Built in the constructor. Its listener reads mClickBeanCache, so events are matched against
     * the last device onDeal saw.
     */
    private PanelLoadManager mPanelLoadManager;

    private PanelBean mPanelBean;
    public UITypeH5Check(Activity activity, PanelBean panelBean){
        this.mActivity = activity;
        this.mPanelBean = panelBean;
        init(mActivity);
    }

    public UITypeH5Check(Activity activity,long groupId, PanelBean panelBean) {
        this(activity, panelBean);
        this.mGroupId = groupId;
    }

    private void init(Activity activity) {
        mPanelLoadManager = new PanelLoadManager(new PanelLoadManager.OnInfoPanelLoadListetener() {
            @Override
            public void startDownload(String devId, long groupId, UiInfo info) {
                PanelCallerUtils.updateUi(devId, groupId, info);
            }

            @Override
            public void startDownload(DeviceBean deviceBean, long groupId, String uiId, String uiVersion) {

            }


            @Override
            public boolean needDealWhenLoad(String devId, Long groupId, int type) {
                // The type and groupId are ignored, so an event is acted on only when its devId
                // equals the cached device's id.
                return mClickBeanCache.getDevId().equals(devId);
            }

            @Override
            public void loadOverDeal() {
                deal(mClickBeanCache);
            }
        }, activity);
    }


    @Override
    public int onDeal(DeviceBean deviceBean) {
        mClickBeanCache = deviceBean;
        UiInfo uiInfo = null;
        if (deviceBean != null && deviceBean.getProductBean() != null) {
            uiInfo = deviceBean.getProductBean().getUiInfo();
        }

        uiInfo = !PanelCallerUtils.isExtraUi(mPanelBean) ? uiInfo : mPanelBean.getUiInfo();
        // pid follows the same source as uiInfo: the panel bean when isExtraUi is true, and the
        // device's product otherwise.
        String pid = PanelCallerUtils.isExtraUi(mPanelBean) ? mPanelBean.getPid() : deviceBean.getProductId();

        if (uiInfo == null) {
            return DEAL_OPEN_ERROR;
        }
        String step;
        step = uiInfo.getUi();
        if (step == null) {
            L.e(TAG, "ui is null !!! can not open panel ");
            return DEAL_OPEN_ERROR;
        }
        // The step is read as id_version, so "h5x_2.0" gives uiId "h5x" and uiVersion "2.0".
        String[] split = step.split("_");
        String uiId = split[0];
        String uiVersion = split[1];

        TYRCTFileUtil.checkTheUi(step, false);

        // Existence is keyed by the whole id_version string, and that same string is passed to
        // gotoH5Activity.
        if (WebViewUtils.isH5UIExists(step)) {
            PanelCallerUtils.gotoH5Activity(mActivity,deviceBean, pid, step, mGroupId);
            return DEAL_OVER_OPEN_PANEL;
        } else {
            // The load manager later calls loadOverDeal, which reruns deal with the cached device.
            mPanelLoadManager.startDownload(deviceBean.getDevId(), mGroupId, pid, uiInfo);
            return DEAL_WAITING_FOR;
        }
    }

    @Override
    public void onCancel() {
        // Stops any download the load manager has in progress for this check.
        mPanelLoadManager.onCancel();
    }

}
