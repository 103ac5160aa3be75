/*
 * Makes sure the React Native bundle and its translations are on disk before a panel opens. onDeal
 * caches the clicked device and takes UI info, product id and i18n time from the extra PanelBean
 * or from the device. For RN UI it either passes on with DEAL_WAITING_NEXT, starts an i18n update,
 * or starts a bundle download through PanelLoadManager. Both async paths return DEAL_WAITING_FOR
 * and later call deal again with the cached device. onCancel stops the pending i18n model and the
 * load manager.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.bean.PanelBean;
import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.util.HashMap;

public class RNDownloadCheck extends BaseClickDeal<DeviceBean> {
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
     * Created once in the constructor through init. Its listener callbacks read mClickBeanCache,
     * so they act on whichever device onDeal saw last.
     */
    private PanelLoadManager mPanelLoadManager;

    private PanelBean mPanelBean;

    /**
     * Kept so onCancel can destroy a pending i18n update; it stays null until an update has been
     * started.
     */
    private I18nUpdateModel mI18nUpdateModel;
    private static final String UI_TYPE_NATIVE = "NA";

    public RNDownloadCheck(Activity activity, PanelBean panelBean) {
        this.mActivity = activity;
        this.mPanelBean = panelBean;
        init(mActivity);
    }


    public RNDownloadCheck(Activity activity, long groupId, PanelBean panelBean) {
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
                return panelDownloadPreDeal(devId, groupId, type);
            }

            // Reruns the whole check with the cached device once loading ends, and that pass
            // checks for the bundle on disk again.
            @Override
            public void loadOverDeal() {
                deal(mClickBeanCache);
            }
        }, activity);
    }

    private boolean isExtraPanelUi() {
        return mPanelBean != null && mPanelBean.isExtraPanelUi();
    }

    @Override
    public int onDeal(DeviceBean deviceBean) {
        // Cached first so the async callbacks and panelDownloadPreDeal can refer back to this
        // device. deviceBean must be non-null here because getProductBean is called on it.
        mClickBeanCache = deviceBean;
        ProductBean productBean = deviceBean.getProductBean();
        UiInfo uiInfo = null;
        int stage = DEAL_WAITING_NEXT;
        if (productBean != null) {
            uiInfo = productBean.getUiInfo();
        }
        // With an extra panel UI, the UI info, pid and i18n time all come from mPanelBean, so the
        // download and translations match that panel rather than the device's product.
        uiInfo = !isExtraPanelUi() ? uiInfo : mPanelBean.getUiInfo();
        String pid = isExtraPanelUi() ? mPanelBean.getPid() : deviceBean.getProductId();
        long i18nTime = isExtraPanelUi() ? mPanelBean.getI18nTime() : deviceBean.getI18nTime();

        if (uiInfo == null) {
            return DEAL_OPEN_ERROR;
        }
        String type = uiInfo.getType();
        String uii;
        if (TextUtils.equals("RN", type)) {
            // When the server reports no RN bundle, an update check runs, a stat event is logged,
            // and the panel is not opened.
            if(!uiInfo.getRnFind()){
                TYRCTUpdateUtil.getInstance(mActivity).check();
                statRNNotFind(pid, uiInfo);
                return DEAL_OPEN_ERROR;
            }
            uii = uiInfo.getUi();
            String[] split;
            split = uii.split("_");
            String uiIdKey = split[0];
            String uiVersion = split[1];
            TYRCTFileUtil.checkRNsUI(uiIdKey);
            // The split flag decides two things: whether a base React context is created through
            // the optional PanelSplitCallerService, and which existence check is used below.
            boolean enableSplit = PreferencesGlobalUtil.getBoolean(uiIdKey + uiInfo.getPhase() + "split");

            if (enableSplit) {
                PanelSplitCallerService mSplitService = MicroServiceManager.getInstance().findServiceByInterface(PanelSplitCallerService.class.getName());
                if(null != mSplitService){
                    mSplitService.createBaseReactContext();
                }
            }

            // The app RN version is part of the lookup, along with the id and the version.
            boolean rctExists = !enableSplit ? TYRCTFileUtil.isRNUIExists(uiIdKey, uiVersion, uiInfo.getAppRnVersion()) : TYRCTFileUtil.isRNSplitUIExists(uiIdKey, uiVersion, uiInfo.getAppRnVersion());
            //检查更新
            if (rctExists) {
                // With the bundle present, only stale translations hold the panel back. On
                // success, the language-exists flag is stored as the inverse of existI18nRegions
                // and deal is rerun. On failure, the loading view is hidden and an error tip is
                // shown, and deal is not called again.
                if (PanelCallerUtils.needUpdateI18n(pid, i18nTime)) {
                    mI18nUpdateModel = PanelCallerUtils.updateI18n(mActivity, pid, i18nTime);
                    mI18nUpdateModel.setListener(new I18nUpdateModel.I18nUpdateListener() {
                        @Override
                        public void onSuccess() {
                            PanelCallerUtils.setLangExsitStatus(pid, i18nTime, !PanelCallerUtils.existI18nRegions(pid, i18nTime));
                            ProgressUtils.hideLoadingViewFullPage();
                            deal(mClickBeanCache);
                        }

                        @Override
                        public void onFailure(String code, String errorMsg) {
                            ProgressUtils.hideLoadingViewFullPage();
                            NetworkErrorHandler.showErrorTip(mActivity, code,
                                    errorMsg);
                        }
                    });
                    return DEAL_WAITING_FOR;
                } else {
                    return DEAL_WAITING_NEXT;
                }
            } else {
                // With the bundle missing, the download goes to the load manager, which reports
                // back through the listener set up in init.
                mPanelLoadManager.startDownload(deviceBean.getDevId(), mGroupId, pid, uiInfo);
                stage = DEAL_WAITING_FOR;
            }
        } else if (TextUtils.equals(UI_TYPE_NATIVE,type)) {
            ToastUtil.shortToast(mActivity.getBaseContext(),"native panel,version not support.");
            stage = DEAL_OPEN_ERROR;
        }
        return stage;
    }

    /**
     * Logs a missing RN bundle as a stat event with the ui string, the product id and the whole
     * UiInfo as JSON. Nothing is sent when no StatService is registered.
     */
    private void statRNNotFind(String pid, UiInfo uiInfo){
        if(null == uiInfo) return;

        HashMap<String,String> args = new HashMap<String,String>();
        args.put("uiVersion",uiInfo.getUi());
        args.put("pId",pid);
        args.put("result", JSON.toJSONString(uiInfo));

        StatService mTyStatService = MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
        if (mTyStatService != null) {
            mTyStatService.event("7fef56f9dfca91309ac0c114a84c1dc6", args);
        }

    }

    @Override
    public void onCancel() {
        if (null != mI18nUpdateModel) {
            mI18nUpdateModel.onDestroy();
        }

        // No null check is needed, since the constructor always creates mPanelLoadManager.
        mPanelLoadManager.onCancel();
    }

    /**
     * Type 1 compares the device id with the cached click, and any other type compares group ids.
     * For example, groupId 42 passes only when this check was built with group 42. Long.equals is
     * used because groupId arrives boxed.
     */
    private boolean panelDownloadPreDeal(String devId, Long groupId, int type) {
        boolean need;
        if (type == 1) {
            need = devId.equals(mClickBeanCache.getDevId());
        } else {
            need = groupId.equals(mGroupId);
        }
        return need;
    }

}
