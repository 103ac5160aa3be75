/*
 * Callers set the theme id before asking for the config to load.
 */
package com.tuya.smart.api;

/**
 * Applies a widget's theme config: the theme id first, then the load.
 */
public interface ConfigLoadDelegate {
    void setThemeId(String id);

    void loadConfig();
}
