/*
 * Builds the launch options bundle for a group panel. It looks up the group by the inherited
 * mGroupId and derives a representative device bean depending on the group type. It fills a
 * GroupLaunchOption from that bean and lets an optional launch-option service add extras to its
 * device info.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.bean.GroupLaunchOption;
import com.tuya.smart.panelapi.AbsPanelLaunchOptionService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class TYRCTSmartGroupPanelPresenter extends TYRCTSmartPanelPresenter {

    /**
     * Keeps the activity as a plain Context beside the state held by the parent presenter.
     */
    protected final Context mContext;


    public TYRCTSmartGroupPanelPresenter(Activity context, boolean isTasteData, String devId, long groupId) {
        super(context, isTasteData, devId, groupId);
        mContext = context;
    }


    /**
     * Group types 0, 2 and 4 always get a device bean, and type 3 gets one only when the group is
     * standard. A missing group or any other type leaves it null, so the bundle carries only the
     * network type and service extras.
     */
    @Override
    public Bundle getLaunchOptions() {
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
        DeviceBean deviceBean = null;
        if (groupBean != null) {
            switch (groupBean.getGroupType()) {
                case 0:
                case 2:
                case 4:
                    deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
                    break;
                case 3:
                    // type 3 groups only get a device bean when standard
                    if (groupBean.isStandard())
                        deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
                    break;
            }
        }

        GroupLaunchOption groupLaunchOption = new GroupLaunchOption();
        if (deviceBean != null) {
            groupLaunchOption.setBaseLaunchOption(deviceBean);
            // A group is always reported as online, both to the cloud and locally, and is not
            // checked per member.
            groupLaunchOption.isOnline(true);
            groupLaunchOption.setDpCodes(deviceBean.getDpCodes());
            groupLaunchOption.isVDevice(mIsTasteData);
            groupLaunchOption.isLocalOnline(true);
            groupLaunchOption.setGroupId(mGroupId);
            groupLaunchOption.setName(groupBean.getName());
        }
        // Set whether or not a device bean was found.
        groupLaunchOption.setNetworkType(PanelUtils.getGroupNetworkType());
        // The service is optional; when one is registered, it adds its extras to the device info
        // before the bundle is built.
        AbsPanelLaunchOptionService absPanelLaunchOptionService = MicroContext.getServiceManager().findServiceByInterface(AbsPanelLaunchOptionService.class.getName());
        if (absPanelLaunchOptionService != null) {
            absPanelLaunchOptionService.addLaunchExtra(mActivity, groupLaunchOption.getDevInfo());
        }
        return groupLaunchOption.getBundle();
    }
}
