/*
 * Forwards a push registration's token and provider to whichever tracking service the
 * micro-service manager resolves, and does nothing when none is registered.
 */
package com.tuya.smart.pushcenter.track;

import com.tuya.smart.api.MicroContext;

public class PushTrackStatHelper {

    public static void trackRegister(String token, String pushProvider) {
        AbsTrackStatService service = MicroContext.getServiceManager().findServiceByInterface(AbsTrackStatService.class.getName());
        if (service != null) {
            service.trackRegister(token, pushProvider);
        }
    }

}
