/*
 * Top-bar menu behaviour for a group panel: the title comes from the cached group bean, and the
 * more-page request sent through the panelAction route carries the group ID.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.sdk.bean.GroupBean;

public class GroupPanelTopMenuKit extends BaseTopMenuKit {
    GroupPanelTopMenuKit(PanelConfig config) {
        super(config);
    }

    @Override
    public String getTitle() {
        // Returns an empty title when the group is not in the device cache.
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mConfig.getGroupID());
        if (groupBean == null) {
            return "";
        }
        return groupBean.getName();
    }

    @Override
    public void gotoMoreActivity(Activity context) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        // getMenuType is virtual, so a subclass's type is what gets sent, for example 7 from the
        // Blue Mesh group kit.
        bundle.putInt("extra_panel_more_type", getMenuType());
        bundle.putString("extra_panel_dev_id", mConfig.getDeviceID());
        bundle.putString("extra_panel_name", getTitle());
        bundle.putLong("extra_panel_group_id", mConfig.getGroupID());
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    @Override
    public int getMenuType() {
        // Shared data gives 5, otherwise 3.
        return mConfig.isShareData() ? 5
                : 3;
    }


}
