/*
 * Static helpers used by the panel-opening checks. Some start downloads of a panel UI or its
 * translations. Others decide whether translations must be fetched, using the i18n file on disk
 * and a per-language flag in global preferences. The rest build the extras Bundle and route to the
 * RN, camera RN or H5 panel screens. needUpdateI18n reads the flag through getLangExsitStatus, and
 * only setLangExsitStatus writes it. Both build the same key, so the two must stay in step.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuya.smart.commonbiz.relation.api.AbsRelationService;
import com.tuya.smart.panelcaller.bean.PanelBean;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.panelcaller.utils.ConfigUtil;
import com.tuya.smart.panelcaller.utils.DeviceCoreProxy;
import com.tuya.smart.panelcaller.utils.FileUtil;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.global.model.TuyaUIDownloadManager;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.io.File;
import java.util.List;

/**
 * Holds only static members; the private constructor stops instances from being created.
 */
public final class PanelCallerUtils {

    /**
     * Prefix of the preference key for the downloaded-once flag. The full key is
     * md5AsBase64(prefix + productId + timestamp) followed by the app language. For example,
     * product "p1" at timestamp 100 hashes "i18n_downloaded_p1100" and then appends the language,
     * so each language keeps its own flag.
     */
    private final static String I18N_DOWNLOADED_ONCE = "i18n_downloaded_";

    private PanelCallerUtils() {
    }

    /**
     * Treats a null bean as having no extra panel UI.
     */
    static boolean isExtraUi(PanelBean bean) {
        return bean != null && bean.isExtraPanelUi();
    }

    public static void updateUi(DeviceBean devBean, long gid,String uiid, String version) {
        TuyaUIDownloadManager.getInstance().startDownloader(devBean, gid,1, uiid, version);
    }

    /**
     * A null uiInfo starts no download. The UI id and version come from the first and second parts
     * of ConfigUtil's pair.
     */
    public static void updateUi(String devId, long gid, UiInfo uiInfo) {
        if(null == uiInfo) {
            return;
        }
        String uiid = ConfigUtil.getUiInfos(uiInfo).first;
        String version = ConfigUtil.getUiInfos(uiInfo).second;
        TuyaUIDownloadManager.getInstance().startDownloader(devId, gid,1, uiid, version,uiInfo.getAppRnVersion(),uiInfo.getType(),uiInfo.getPhase());
    }

    /**
     * Same download as the device variant, but without a device id or group id.
     */
    public static void updateUi(UiInfo uiInfo) {
        if(null == uiInfo) {
            return;
        }
        String uiid = ConfigUtil.getUiInfos(uiInfo).first;
        String version = ConfigUtil.getUiInfos(uiInfo).second;
        TuyaUIDownloadManager.getInstance().startDownloader(1, uiid, version,uiInfo.getAppRnVersion(),uiInfo.getType(),uiInfo.getPhase());
    }

    /**
     * The activity is ignored; the call goes straight to the two-argument form.
     */
    public static I18nUpdateModel updateI18n(Activity activity, String productId, long timestamp) {
        return updateI18n(productId, timestamp);
    }

    /**
     * Each call builds a new model, starts its server update, and returns that model.
     */
    public static I18nUpdateModel updateI18n(String productId, long timestamp) {
        I18nUpdateModel mI18nModel = new I18nUpdateModel();
        mI18nModel.updateI18nFromServer(productId, timestamp);
        return mI18nModel;
    }

    /**
     * Decides whether translations must be fetched. An empty product id, or a timestamp of zero or
     * less, gives false. If no i18n file exists for the product and timestamp, the answer is true.
     * If the file exists, the answer is true only when it has no region for the current language
     * and the downloaded-once flag is also unset. For example, a file with the region missing and
     * the flag false gives true; the same file with the flag true gives false.
     */
    public static boolean needUpdateI18n(String productId, long timestamp) {
        if (TextUtils.isEmpty(productId)) {
            L.e(PanelCallerUtils.class.getSimpleName(), "-- ProductId is Null!! : " + productId);
            return false;
        }

        if (timestamp > 0) {
            if (TYRCTFileUtil.isI18nExists(productId, timestamp)) {
                //文件存在的判定策略：通过是否存在对应语言的国际化文件
                return !existI18nRegions(productId, timestamp)
                        && !getLangExsitStatus(productId, timestamp);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * devBean must not be null; its product id and i18n time are used as the key inputs.
     */
    public static boolean needUpdateI18n(DeviceBean devBean) {
        return needUpdateI18n(devBean.getProductId(), devBean.getI18nTime());
    }


    /**
     * The key is built the same way as in setLangExsitStatus, so a flag written there is found
     * here.
     */
    private static boolean getLangExsitStatus(String productId, long timestamp) {

        String key = MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE + productId + timestamp)
                + TuyaUtil.getLang(MicroContext.getApplication());

        return PreferencesGlobalUtil.getBoolean(key);
    }

    public static void setLangExsitStatus(DeviceBean devBean, boolean bExist) {
        setLangExsitStatus(devBean.getProductId(), devBean.getI18nTime(), bExist);
    }

    /**
     * Stores the flag under the product, timestamp and current language. A later language change
     * reads a different key.
     */
    public static void setLangExsitStatus(String productId, long timestamp, boolean bExist) {

        String key = MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE + productId + timestamp)
                + TuyaUtil.getLang(MicroContext.getApplication());

        PreferencesGlobalUtil.set(key, bExist);
    }

    public static boolean existI18nRegions(DeviceBean devBean) {
        return existI18nRegions(devBean.getProductId(), devBean.getI18nTime());
    }

    /**
     * Asks FileUtil whether the i18n file for this product and timestamp has an entry for the
     * current app language.
     */
    public static boolean existI18nRegions(String productId, long timestamp) {
        String i18nFileName = TYRCTFileUtil.getI18nFileName(productId, timestamp);
        String currLanguageType = TuyaUtil.getLang(MicroContext.getApplication());

        return FileUtil.isLangJsonRegionExists(i18nFileName, currLanguageType);
    }

    /**
     * Notifies that the panel is opening, then fills the Bundle. The caller's extras are copied
     * first, so the device keys written after them replace any entries with the same name. uiInfo
     * must not be null, because its RN version is part of uiPath.
     */
    public static void gotoRNActivity(Activity mActivity, DeviceBean devBean, long gid, UiInfo uiInfo,
                                      String uiid, String version, boolean isSplit, Bundle extralBundle) {
        EventSender.notifyPanelOpen(devBean.getDevId(), gid);
        Bundle bundle = new Bundle();

        if (extralBundle != null) {
            bundle.putAll(extralBundle);
        }

        bundle.putString("gwId", devBean.getDevId());
        bundle.putString("devId", devBean.getDevId());
        bundle.putString("uiPath", TYRCTFileUtil.generateRNFileDirName(uiid, version,uiInfo.getAppRnVersion()));
        bundle.putBoolean("share", devBean.getIsShare());
        bundle.putBoolean("is_split", isSplit);
        bundle.putString("uiid", uiid);
        bundle.putString("uiVERSION", version);
        if (devBean.isBluetooth()) {
            bundle.putString("ble_address", devBean.getUuid());
        }

        // A gid of -1 means no group, so extra_group_id is left out.
        if (-1 != gid) {
            bundle.putLong("extra_group_id", gid);
        }
        AbsRelationService absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        // When the current family id is 0, no mesh id is added.
        long gidMesh = absFamilyService.getCurrentGid();
        // The mesh id is taken from the first mesh cached for the current family, and only when
        // that family id is nonzero.
        if (gidMesh != 0L) {
            long currentGid = absFamilyService.getCurrentGid();
            List<BlueMeshBean> cache = DeviceCoreProxy.getInjectorEntrance().getRelationCacheByGid().getMeshListByGid(currentGid);
            if (cache != null && !cache.isEmpty()) {
                bundle.putString("meshId", cache.get(0).getMeshId());
            }
        }
        // Camera devices go to the camera RN route with needCamera set. All other devices go to
        // the normal RN panel.
        if (isIPC(devBean)) {
            bundle.putBoolean("needCamera", true);
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "rn_camera_panel").putExtras(bundle));
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "panel_rn").putExtras(bundle));
        }

    }


    /**
     * Opens the RN panel for a product without a device. The UiInfo is passed as a JSON string,
     * together with the product id and the translation timestamp under lang_timestamp.
     */
    public static void gotoUniversalRNActivity(Activity mActivity, String pid, long timestamp, UiInfo uiInfo,Bundle extralBundle) {
        Pair<String, String> pair = ConfigUtil.getUiInfos(uiInfo);
        String uiid = pair.first;
        String version = pair.second;
        Bundle bundle = new Bundle();
        if (extralBundle != null) {
            bundle.putAll(extralBundle);
        }
        bundle.putString("uiPath", TYRCTFileUtil.generateRNFileDirName(uiid, version,uiInfo.getAppRnVersion()));
        bundle.putString("uiid", uiid);
        bundle.putString("uiVERSION", version);
        bundle.putString("uiInfo", JSON.toJSONString(uiInfo));
        bundle.putString("productId", pid);
        bundle.putLong("lang_timestamp", timestamp);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "panel_rn").putExtras(bundle));
    }

    /**
     * Without a registered camera service, no device is treated as a camera.
     */
    private static boolean isIPC(DeviceBean devBean) {
        CameraRCTPackageCallerService service = MicroServiceManager.getInstance()
                .findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        return service != null && service.isIPCCategory(devBean.devId);
    }

    /**
     * Opens the H5 panel. The version argument picks the local folder, while the bundle's
     * "version" entry carries the device software version. panelId is sent as productId.
     */
    public static void gotoH5Activity(Activity mActivity, DeviceBean devBean, String panelId, String version, long gid) {
        EventSender.notifyPanelOpen(devBean.getDevId(), gid);

        String gwId = devBean.getDevId();
        Bundle bundle = new Bundle();
        bundle.putString("Title", devBean.getName());
        bundle.putBoolean("Refresh", false);
        bundle.putBoolean("Toolbar", true);
        bundle.putBoolean("from_pannel", true);
        bundle.putString("gwId", gwId);
        bundle.putString("devId", gwId);
        bundle.putString("version", devBean.getVerSw());
        bundle.putBoolean("supportGroup", devBean.isSupportGroup());
        bundle.putString("productId", panelId);
        bundle.putBoolean("share", devBean.getIsShare());
        String url = "file://" + StorageUtil.getTuyaDeletableCacheDirectory() + "/h5/" + version + File.separator + "index.html";
        bundle.putString("Uri", url);

        if (-1 != gid) {
            bundle.putLong("extra_group_id", gid);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "panel_h5").putExtras(bundle));
    }
}
