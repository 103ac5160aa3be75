/*
 * Reads OEM config values under the "oem:config" path of a lazily found Tangram API service and
 * falls back to the caller's default. getService caches the first service it finds in an
 * AtomicReference; if two threads race, compareAndSet keeps whichever was stored first. Both
 * getters bypass the service when a boolean resource turns dynamic config off.
 */
package com.tuya.smart.tuyapackconfig;

import android.app.Application;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.tuyatangramapi.TangramApiService;

import java.util.concurrent.atomic.AtomicReference;

public final class PackConfig {
    private static AtomicReference<TangramApiService> serviceRef = new AtomicReference<>();

    public static TangramApiService getService(){

        // A failed lookup is not cached, so the next call searches again.
        if(serviceRef.get() == null){
            TangramApiService service = MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
            if(service != null){
                serviceRef.compareAndSet(null,service);
            }
        }
        return serviceRef.get();
    }

    public static boolean getBoolean(String key, boolean defaultValue){

        // With dynamic config closed, the default is returned without looking up the service.
        if (!isCloseOEMDynamic()) {
            TangramApiService service = getService();

            if (service != null) {
                return service.path("oem:config").valueBoolean(key, defaultValue);
            }
        }

        return defaultValue;
    }

    public static String getString(String key, String defaultValue){
        if (!isCloseOEMDynamic()) {
            TangramApiService service = getService();
            if (service != null) {
                return service.path("oem:config").valueString(key, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Returns false, which leaves dynamic config on, when there is no application or the resource
     * can't be read.
     */
    private static boolean isCloseOEMDynamic() {
        Application app = MicroContext.getApplication();

        if (app != null) {
            try {
                return app.getResources().getBoolean(R.bool.close_oem_config_dynamic_update);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
