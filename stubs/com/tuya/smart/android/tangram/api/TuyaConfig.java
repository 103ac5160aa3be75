/*
 * Stand-in for the host SDK's remote config ("Tangram"): there is no config server in this
 * program, so every value read is the caller's default.
 */
package com.tuya.smart.android.tangram.api;

public class TuyaConfig {

    public static ConfigGroup path(String group) {
        return new ConfigGroup();
    }

    public static class ConfigGroup {
        public <T> T value(String key, T defaultValue, TypeWrapper<T> type) {
            return defaultValue;
        }
    }
}
