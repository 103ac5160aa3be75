/*
 * Plain mutable record of one tab entry. tabGetter holds a class name to create and url a route
 * string; name is compared with the default-selection name when the shell starts.
 */
package com.tuya.smart.appshell.config;

/**
 * One tab of the tab config (assets/tab_config.json): its name, the class of its
 * {@link com.tuya.smart.api.tab.ITabGetter}, and a url for a tab that only opens a route.
 */
public class TabConfig {
    /**
     * Matched against the shell's default-selection name in AppShellMultiPage.defaultIndex.
     */
    public String name;
    public String tabGetter;
    public String url;
    /** The tab's place among the tabs with a page, set when the config is parsed. */
    public int index;
}
