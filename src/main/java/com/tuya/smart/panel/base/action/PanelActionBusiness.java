/*
 * Gets two title-specific URLs from the personal-center micro-service. Each call looks the service
 * up again and returns whatever string the service gives back.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.personalcenter.api.PersonalService;

public class PanelActionBusiness {
    public static final String TAG = "PanelActionBusiness";
    public static final String PERSONAL_PROVIDER = "PersonalProvider";
    public static final String SHARE_PROVIDER = "ShareProvider";

    /**
     * The title is passed through unchanged; neither the service nor the resulting URL is cached.
     */
    public String getEchoUrl(String title) {
        PersonalService service = MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
        return service.getEchoUrl(title);
    }

    public String getGoogleUrl(String title) {
        PersonalService service = MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
        return service.getGoogleUrl(title);
    }
}
