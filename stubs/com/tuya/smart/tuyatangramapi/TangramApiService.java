/*
 * Stand-in for the remote-configuration bundle's service type (outside code: its config server
 * can't be had). No implementation is registered, so callers fall back to their defaults, as
 * they do when the service is missing.
 */
package com.tuya.smart.tuyatangramapi;

import com.tuya.smart.api.service.MicroService;

public abstract class TangramApiService extends MicroService {

    /**
     * The config node at a path such as "oem:config".
     */
    public abstract Config path(String path);

    public interface Config {
        boolean valueBoolean(String key, boolean defaultValue);

        String valueString(String key, String defaultValue);

        long valueLong(String key, long defaultValue);
    }
}
