/*
 * Waits for a group's data to reach the core cache. isDataExist looks the group up by its id and
 * stores the GroupBean. Both goPanel overloads pass that bean and the admin flag from the
 * constructor to the panel-caller service, so isDataExist must return true first.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.GroupBean;

public class WaitForGroupDataManager extends AbsWaitForDataManager<Long, GroupBean> {
    private AbsPanelCallerService mService;
    /**
     * Fixed when the manager is built, and passed unchanged on every goPanel call.
     */
    private boolean mIsAdmin;
    public WaitForGroupDataManager(long groupId, AbsPanelCallerService service, boolean isAdmin) {
        // The long primitive is boxed to Long here to match the generic id type.
        super(groupId);
        mService = service;
        mIsAdmin = isAdmin;
    }

    @Override
    public boolean isDataExist() {
        // The bean is fetched again on each call, so a later call picks up the group once it is
        // cached.
        mDesData = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mId);
        return mDesData!=null;
    }

    @Override
    public void goPanel(Activity activity) {
        mService.goPanel(activity, mDesData, mIsAdmin);
    }

    @Override
    public void goPanel(Activity activity, Bundle extras) {
        mService.goPanel(activity, mDesData, mIsAdmin, extras);
    }
}
