/*
 * Lets callers restyle any such widget through one call without knowing its concrete class.
 */
package com.tuya.smart.widget.api;

/**
 * A widget that takes its style from a theme id of the UI config.
 */
public interface ITYBaseConfig {
    void setThemeId(String themeId);
}
