/*
 * A click handler that makes sure a React Native panel's UI package and translations are on the
 * device before the panel opens. For an "RN" UiInfo it downloads the package when it is missing,
 * or refreshes i18n when the stored time needs it, and returns DEAL_WAITING_FOR. When the download
 * or the i18n refresh succeeds, it feeds the last clicked UiInfo back to deal. When both are
 * current it returns DEAL_WAITING_NEXT. A native "NA" type gets a toast and DEAL_OPEN_ERROR.
 * onCancel stops any pending i18n update and download.
 */
package com.tuya.smart.panelcaller.check.universalpanel;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.panelcaller.check.PanelCallerUtils;
import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.panelcaller.utils.ConfigUtil;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.utils.TYRCTFileUtil;

public class RNUniversalDownloadCheck extends BaseClickDeal<UiInfo> {

    private Activity mActivity;

    private String mPid;
    private long mLangI18NTime;

    private PanelLoadManager<PanelLoadManager.OnUiInfoPanelLoadListener> mPanelLoadManager;
    private I18nUpdateModel mI18nUpdateModel;
    private static final String UI_TYPE_NATIVE = "NA";
    public RNUniversalDownloadCheck(Activity activity, String pId, long langI18NTime) {
        mActivity = activity;
        mPid = pId;
        mLangI18NTime = langI18NTime;
        init(activity);
    }

    /**
     * Holds the most recent onDeal input, so both asynchronous callbacks can resume with it. It is
     * set before the null check, so a null click also replaces it.
     */
    private UiInfo mClickUiInfo;

    private void init(final Activity activity) {
        // Created once in the constructor, so mPanelLoadManager is never null when onDeal or
        // onCancel runs.
        mPanelLoadManager = new PanelLoadManager<>(new PanelLoadManager.OnUiInfoPanelLoadListener() {
            @Override
            public void startDownload(UiInfo uiInfo) {
                PanelCallerUtils.updateUi(uiInfo);
            }

            @Override
            public boolean needDealWhenLoad(String devId, Long groupId, int uiType) {
                return true;
            }

            // Once the package has loaded, the stored UiInfo is passed back to deal. onDeal should
            // now find the package and go on to the i18n check.
            @Override
            public void loadOverDeal() {
                deal(mClickUiInfo);
            }
        }, activity);
    }

    @Override
    public int onDeal(UiInfo uiInfo) {

        mClickUiInfo = uiInfo;

        if (uiInfo == null) {
            return DEAL_OPEN_ERROR;
        }

        int dealResult = DEAL_WAITING_NEXT;
        if (TextUtils.equals("RN", uiInfo.getType())) {
            // The UiInfo is split into an id and a version, and both are needed to ask whether
            // that exact package is installed.
            String uiId = ConfigUtil.getUiInfos(uiInfo).first;
            String uiVersion = ConfigUtil.getUiInfos(uiInfo).second;

            TYRCTFileUtil.checkRNsUI(uiId);
            boolean isExist = TYRCTFileUtil.isRNUIExists(uiId, uiVersion, uiInfo.getAppRnVersion());

            if (isExist) {

                // Only a check whose translations need updating goes asynchronous here. The later
                // onSuccess then calls deal again with the stored UiInfo.
                if (PanelCallerUtils.needUpdateI18n(mPid, mLangI18NTime)) {
                    mI18nUpdateModel = PanelCallerUtils.updateI18n(mActivity, mPid, mLangI18NTime);
                    mI18nUpdateModel.setListener(new I18nUpdateModel.I18nUpdateListener() {
                        @Override
                        public void onSuccess() {
                            // Records the language status for this pid and time as the inverse of
                            // whether i18n regions exist, then resumes the chain.
                            PanelCallerUtils.setLangExsitStatus(mPid, mLangI18NTime, !PanelCallerUtils.existI18nRegions(mPid, mLangI18NTime));
                            ProgressUtils.hideLoadingViewFullPage();
                            deal(mClickUiInfo);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            // On failure the chain is not resumed. The user sees the error tip and
                            // must click again.
                            ProgressUtils.hideLoadingViewFullPage();
                            NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMsg);
                        }
                    });
                    return DEAL_WAITING_FOR;
                }

                // Package present and translations current, so a later handler is left to open the
                // panel.
                dealResult = DEAL_WAITING_NEXT;
            } else {
                //开始下载ui包
                mPanelLoadManager.startDownload(uiInfo, mPid);
                dealResult = DEAL_WAITING_FOR;
            }
        } else if (TextUtils.equals(UI_TYPE_NATIVE, uiInfo.getType())) {
            ToastUtil.shortToast(mActivity.getBaseContext(), "native panel,version not support.");
            dealResult = DEAL_OPEN_ERROR;
        }
        return dealResult;
    }

    @Override
    public void onCancel() {
        if (null != mI18nUpdateModel) {
            mI18nUpdateModel.onDestroy();
        }
        mPanelLoadManager.onCancel();
    }
}
