/*
 * Tells the homepage micro-service that room assignments changed. When no such service is
 * registered, the call silently does nothing.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.homepage.api.AbsHomepageService;

public final class HomeServiceManager {
    private HomeServiceManager() {

    }

    public static void onRoomRelationChanged() {
        AbsHomepageService homepageService = MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if(homepageService != null){
            homepageService.onRoomRelationChanged();
        }
    }


}
