/*
 * Looks up the registered BlueMeshService by its interface name and asks it for the panel
 * presenter of one device. When no such service is registered it returns null, so callers must
 * check for null.
 */
package com.tuya.smart.panel.action;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;

/**
 * 描述: 获取蓝牙 mesh 管理类
 **/
public class BlueMeshServiceManager {

    public static TYRCTPanelPresenter getTYRCTMeshPanelPresenter(Activity mActivity, String devId) {
        BlueMeshService meshService = MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService != null) {
            // The service's result is cast, so it must be a TYRCTPanelPresenter.
            return (TYRCTPanelPresenter) meshService.getTYRCTMeshPanelPresenter(mActivity, devId);
        }
        return null;
    }
}
