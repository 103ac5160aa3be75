package com.tuya.smart.api.tab.bar;

/**
 * The app shell's bottom navigation bar, as a tab style service supplies it.
 */
public interface INavBar {
}
