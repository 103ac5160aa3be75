/*
 * Top-bar menu behaviour for a single-device panel: the title and group support are read from the
 * cached DeviceBean for the config's device ID, and the more page is opened through the
 * panelAction route with that device and the menu type.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.rnplugin.tyrcttopbar.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

public class SmartPanelTopMenuKit extends BaseTopMenuKit {
    SmartPanelTopMenuKit(PanelConfig config) {
        super(config);
    }

    @Override
    public String getTitle() {
        // Returns an empty title when the device is not in the cache.
        DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mConfig.getDeviceID());
        if (bean == null) {
            return "";
        }
        return bean.getName();
    }

    @Override
    public void gotoMoreActivity(Activity context) {
        // Virtual devices get a toast instead of the more page.
        if (!mConfig.isVDevice()) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "gotoPanelMore");
            bundle.putInt("extra_panel_more_type", getMenuType());
            bundle.putString("extra_panel_dev_id", mConfig.getDeviceID());
            bundle.putString("extra_panel_name", getTitle());
            // The group ID is fixed at -1 for a single device.
            bundle.putLong("extra_panel_group_id", -1);
            UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
        } else {
            ToastUtil.showToast(context, R.string.taste_device_support);
        }

    }

    @Override
    public int getMenuType() {
        // Shared data wins over group support: a shared device that supports groups still gets 4,
        // not 2.
        if (mConfig.isShareData()) {
            return 4;
        }
        return isSupportGroup() ? 2
                : 1;

    }

    /**
     * Package-private so BlueMeshTopMenuKit can reuse it; a device missing from the cache counts
     * as not supporting groups.
     */
    boolean isSupportGroup() {
        DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mConfig.getDeviceID());
        if (bean == null) {
            return false;
        }
        return bean.isSupportGroup();
    }


}
