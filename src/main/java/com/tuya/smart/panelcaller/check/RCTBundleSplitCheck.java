/*
 * Decides whether the RN panel should run from a split bundle, and prepares it if so. onDeal
 * re-enters through deal(bean) from each callback, and each pass moves one step further. The first
 * pass waits for the split server check and sets isCreated. The next pass links the UI folder and
 * records mIsLinkSuccess. After a successful link, another server check sets mPreloadDone, and the
 * pass after that lets the chain continue. These fields are never reset, so an instance keeps its
 * progress across calls. Non-RN panels, or bundles not marked as split, pass straight on.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panelcaller.bean.PanelBean;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * RCT Bundle Split Check
 * 判断当前是否应当使用拆分了的 RN 业务包
 */

public class RCTBundleSplitCheck extends BaseClickDeal<DeviceBean> {

    private Activity mActivity;
    private PanelBean mPanelBean;
    /**
     * Preference key for the RN debug switch. While it is true, the split bundle is never used.
     */
    public static final String TYRCT_IS_RN_DEBUG="tyrct_is_rn_debug";
    public RCTBundleSplitCheck(Activity activity, PanelBean mPanelBean) {
        this.mActivity = activity;
        this.mPanelBean = mPanelBean;
    }


    private boolean isExtraUI() {
        return mPanelBean != null && mPanelBean.isExtraPanelUi();
    }


    /**
     * null until the link is tried, then true or false with the link result.
     */
    private Boolean mIsLinkSuccess;

    /**
     * null until the second split server check succeeds.
     */
    private Boolean mPreloadDone;

    /**
     * Set once the first split server check succeeds, so later passes go to create.
     */
    private boolean isCreated;

    @Override
    public int onDeal(final DeviceBean bean) {
        ProductBean productBean = bean.getProductBean();
        UiInfo uiInfo = null;
        String realProductId;
        if (null != productBean) {
            uiInfo = productBean.getUiInfo();
        }
        // For an extra panel UI, the panel bean's UiInfo and product id replace the device's own.
        if (isExtraUI()) {
            uiInfo = mPanelBean.getUiInfo();
        }
        if (isExtraUI()) {
            realProductId = mPanelBean.getPid();
        } else {
            realProductId = bean.getProductId();
        }
        if (uiInfo == null) {
            return DEAL_OPEN_ERROR;
        }
        // Only RN panels are checked; all other UI types pass on unchanged.
        if (!TextUtils.equals("RN", uiInfo.getType())) {
            return DEAL_WAITING_NEXT;
        }

        String ui = uiInfo.getUi();
        // The ui value must have the form uiid_version. For example, "abc_1.2" gives uiid "abc"
        // and version "1.2". Without an underscore, the index 1 read throws.
        String[] uiids = ui.split("_");
        String uiid = uiids[0];
        String version = uiids[1];
        // The split flag is stored per UI id and phase. For example, uiid "abc" with phase 2 reads
        // the key "abc2split".
        boolean isSplit = PreferencesGlobalUtil.getBoolean(uiid + uiInfo.getPhase() + "split") && !PreferencesUtil.getBoolean(TYRCT_IS_RN_DEBUG,false);
        if (isSplit) {
            PanelSplitCallerService service = MicroServiceManager.getInstance().findServiceByInterface(PanelSplitCallerService.class.getName());
            // Without the split service, the panel opens from the normal bundle.
            if (service == null) {
                return DEAL_WAITING_NEXT;
            }
            if (isCreated) {
                return create(bean, realProductId, uiInfo, uiid, version, service);
            }
            service.checkEnableRunSplitServer(new EnableSplitCallback() {
                @Override
                public void onSuccess() {
                    isCreated = true;
                    deal(bean);
                }
            });
            return DEAL_WAITING_FOR;
        }
        return DEAL_WAITING_NEXT;
    }

    /**
     * On the first call, links the RN UI storage path and then re-enters deal from either result.
     * A failed link is reported with the UI, RN, device, product and error code. Once the link has
     * succeeded, the split server check runs one more time before the chain continues. Once it has
     * failed, a toast is shown and the open ends with DEAL_OPEN_ERROR.
     */
    private int create(final DeviceBean bean, final String realProductId, final UiInfo uiInfo, final String uiid, final String version, final PanelSplitCallerService service) {
        if (mIsLinkSuccess == null) {
            // The folder name uses the device bean's RN version, while the failure report uses the
            // UiInfo's RN version.
            String uiPath = TYRCTFileUtil.generateRNFileDirName(uiid, version, bean.getAppRnVersion());

            String rnUiPath = TYRCTFileUtil.rnUIStoragePath(uiPath);
            service.linkCurrentPath(rnUiPath, new SymlinkCallback() {
                @Override
                public void onSuccess() {
                    mIsLinkSuccess = true;
                    deal(bean);
                }

                @Override
                public void onFailed(int errorCode) {
                    mIsLinkSuccess = false;

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uiId", uiid + "");
                    map.put("uiVersion", version + "");
                    map.put("rnVersion", uiInfo.getAppRnVersion());
                    map.put("dId", bean.getDevId());
                    map.put("pId", realProductId);
                    map.put("errorCode", errorCode + "");

                    StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                    if (null != statService)
                        statService.event("4A2U4ymHncOgG3fCxLTNN", map);

                    deal(bean);
                }
            });
            return DEAL_WAITING_FOR;
        } else {
            if (mIsLinkSuccess) {
                if (mPreloadDone == null) {
                    service.checkEnableRunSplitServer(new EnableSplitCallback() {
                        @Override
                        public void onSuccess() {
                            mPreloadDone = true;
                            deal(bean);
                        }
                    });
                    return DEAL_WAITING_FOR;
                } else {
                    return DEAL_WAITING_NEXT;
                }
            } else {
                ToastUtil.shortToast(mActivity.getBaseContext(), "split bundle no support");
                return DEAL_OPEN_ERROR;
            }
        }

    }

    @Override
    public void onCancel() {

    }


}
