/*
 * Stand-in for the host SDK's remote config service ("Tangram"): its API only. The config server
 * is not part of this program and no implementation is registered, so callers find no service and
 * keep their defaults.
 */
package com.tuya.smart.tuyatangramapi;

import com.tuya.smart.api.service.MicroService;

public abstract class TangramApiService extends MicroService {

    /**
     * The config values under one path, such as "oem:config".
     */
    public abstract ConfigPath path(String path);

    public interface ConfigPath {
        String valueString(String key, String defaultValue);

        boolean valueBoolean(String key, boolean defaultValue);

        long valueLong(String key, long defaultValue);
    }
}
