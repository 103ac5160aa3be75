/*
 * Holds the parsed tab list and the defaultSelect name; both fields start null until filled.
 */
package com.tuya.smart.appshell.model;

import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

/**
 * The tab config file: its tabs and the name of the tab chosen first.
 */
public class TabModule {
    public List<TabConfig> tabList;
    public String defaultSelect;
}
