/*
 * Builds the chain of click checks that runs before a device, group or universal panel opens, and
 * returns the head of that chain. generateDeviceDeal picks one of three device chains: Bluetooth,
 * beacon, or otherwise Wi-Fi. Each device chain starts with an EnvCheck. The group chain puts a
 * GroupCheck ahead of one. Device and group chains share most later steps: PanelInfoCheck,
 * HgwVersionCheck, RNDownloadCheck, RCTBundleSplitCheck and RCTIntentDataCheck. The
 * universal-panel chain has only two steps, keyed by UI id and timestamp.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.panelcaller.bean.PanelBean;
import com.tuya.smart.panelcaller.check.universalpanel.RCTUniversalIntentDataCheck;
import com.tuya.smart.panelcaller.check.universalpanel.RNUniversalDownloadCheck;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public final class ClickDealFactory {
    private static final String TAG = "ClickDealFactory";

    private ClickDealFactory() {
    }

    /**
     * Branch order matters: a device that reports both isBluetooth and isBeacon takes the
     * Bluetooth chain. isMultiple is true only when the product bean exists and hasWifi. That flag
     * decides whether the Bluetooth chain includes the Hgw version step.
     */
    public static BaseClickDeal generateDeviceDeal(Activity context, PanelBean panelBean, Bundle shortcutDataBundle, Bundle customBundle) {
        DeviceBean data = panelBean.getDeviceBean();
        panelBean.getUiInfo();
        BaseClickDeal baseClickDeal = null;
        if (data.isBluetooth()) {
            //如果是直连蓝牙设备，则查看产品是否支持wifi
            boolean isMultiple = data.getProductBean() != null && data.getProductBean().hasWifi();
            baseClickDeal = generateBLEDevClickDeal(context, panelBean, shortcutDataBundle, customBundle, isMultiple);
        } else if (data.isBeacon()) {
            baseClickDeal = generateBeaconDevClickDeal(context, shortcutDataBundle, customBundle, panelBean);
        } else {
            baseClickDeal = generateWifiDevClickDeal(context, shortcutDataBundle, customBundle, panelBean);
        }
        return baseClickDeal;
    }

    //beacon设备打开面板的节点过滤操作
    private static BaseClickDeal generateBeaconDevClickDeal(Activity context, Bundle shortcutDataBundle, Bundle customBundle, PanelBean panelBean) {
        // Each setNextDeal is called on the result of the one before, and the EnvCheck head is
        // returned. Unlike the Wi-Fi chain, a BeaconDevOnlineCheck sits between DevTypeCheck and
        // HgwVersionCheck.
        EnvCheck check = new EnvCheck();
        check.setNextDeal(new PanelInfoCheck(context))//设备信息表是否下载检测
                .setNextDeal(new DevTypeCheck(context, panelBean))//device type check
                .setNextDeal(new BeaconDevOnlineCheck())//onLine
                .setNextDeal(new HgwVersionCheck(context))
                .setNextDeal(new SceneSourceCheck(context, shortcutDataBundle))//scene source check
                .setNextDeal(new RNDownloadCheck(context, panelBean))//rn load
                .setNextDeal(new RCTBundleSplitCheck(context, panelBean))//split rn check
                .setNextDeal(new RCTIntentDataCheck(context, shortcutDataBundle, customBundle, panelBean))//rn 是否缺少页面路由等信息
                .setNextDeal(new UITypeH5Check(context, panelBean));
        return check;
    }

    //wifi设备打开面板的节点过滤操作
    private static BaseClickDeal generateWifiDevClickDeal(Activity context, Bundle shortcutDataBundle, Bundle customBundle, PanelBean panelBean) {
        // Same steps as the beacon chain, but with no online-check step.
        EnvCheck check = new EnvCheck();
        check.setNextDeal(new PanelInfoCheck(context))//设备信息表是否下载检测
                .setNextDeal(new DevTypeCheck(context, panelBean))//device type check
                .setNextDeal(new HgwVersionCheck(context))
                .setNextDeal(new SceneSourceCheck(context, shortcutDataBundle))//scene source check
                .setNextDeal(new RNDownloadCheck(context, panelBean))//rn load
                .setNextDeal(new RCTBundleSplitCheck(context, panelBean))//split rn check
                .setNextDeal(new RCTIntentDataCheck(context, shortcutDataBundle, customBundle, panelBean))//rn 是否缺少页面路由等信息
                .setNextDeal(new UITypeH5Check(context, panelBean));
        return check;
    }

    //直连蓝牙设备打开面板的节点过滤操作
    private static BaseClickDeal generateBLEDevClickDeal(Activity context, PanelBean panelBean, Bundle shortcutDataBundle, Bundle customBundle, boolean isMultiple) {
        panelBean.getDeviceBean();
        panelBean.getUiInfo();

        // The Bluetooth chain has no DevTypeCheck or UITypeH5Check, and uses BLEDevOnlineCheck for
        // the online step.
        EnvCheck check = new EnvCheck();
        BaseClickDeal nextDeal = check.setNextDeal(new PanelInfoCheck(context));//设备信息表是否下载检测
        //对于单模蓝牙设备，无需hgw版本检查
        if (isMultiple) nextDeal = nextDeal.setNextDeal(new HgwVersionCheck(context));
        nextDeal.setNextDeal(new BLEDevOnlineCheck(context))//onLine
                .setNextDeal(new SceneSourceCheck(context, shortcutDataBundle))//scene source check
                .setNextDeal(new RNDownloadCheck(context, panelBean))//rn load
                .setNextDeal(new RCTBundleSplitCheck(context, panelBean))//split rn check
                .setNextDeal(new RCTIntentDataCheck(context, shortcutDataBundle, customBundle, panelBean));//rn 是否缺少页面路由等信息

        return check;
    }

    //群组打开面板的节点过滤操作
    public static BaseClickDeal generateGroupClickDeal(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle shortcutDataBundle, Bundle customBundle) {
        GroupCheck groupCheck = new GroupCheck(activity, isAdmin);
        // setEnvCheck returns the EnvCheck, so every check after it is chained behind the
        // EnvCheck, not set as the GroupCheck's own next deal. Group steps take the group id and
        // null where a PanelBean would go. This chain has no scene-source step.
        groupCheck.setEnvCheck(new EnvCheck())
                .setNextDeal(new PanelInfoCheck(activity))
                .setNextDeal(new HgwVersionCheck(activity))
                .setNextDeal(new RNDownloadCheck(activity, groupBean.getId(), null))//rn load
                .setNextDeal(new RCTBundleSplitCheck(activity, null))//split rn check
                .setNextDeal(new RCTIntentDataCheck(activity, shortcutDataBundle, customBundle, groupBean.getId(), null))//rn 是否缺少页面路由等信息
                .setNextDeal(new UITypeH5Check(activity, groupBean.getId(), null));
        return groupCheck;
    }

    public static BaseClickDeal generateUniversalPanelClickDeal(Activity context, String uiID, long timeStamp, Bundle shortcutDataBundle, Bundle customBundle){
        // No env, panel-info or version step runs here: the download check leads and the
        // intent-data check follows, both keyed by uiID and timeStamp.
        RNUniversalDownloadCheck universalDownloadCheck = new RNUniversalDownloadCheck(context, uiID, timeStamp);
        universalDownloadCheck.setNextDeal(new RCTUniversalIntentDataCheck(context, uiID, timeStamp, shortcutDataBundle, customBundle));
        return universalDownloadCheck;
    }
}
