/*
 * Holds the string keys that the About screen's click handling compares with a menu item's target
 * to pick an action; the private constructor blocks instantiation.
 */
package com.tuya.smart.perosnal_about.config;

public final class AboutMenuConfig {

    public static final String MENU_TAG_LOG = "upload_log";
    public static final String MENU_TAG_OPNE = "open";
    public static final String ABOUT_MENU_ITEM_RATE = "rate";
    public static final String ABOUT_MENU_ITEM_CHECK_VERSION = "checkVersion";
    public static final String ABOUT_MENU_ITEM_VERSION = "version";
    public static final String ABOUT_MENU_ITEM_TARGET_WEBSITE = "";

    private AboutMenuConfig() {
    }
}
