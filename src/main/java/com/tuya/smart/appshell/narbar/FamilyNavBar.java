package com.tuya.smart.appshell.narbar;

import com.tuya.smart.api.tab.bar.INavBar;

/**
 * The app shell's own bottom bar, used when no tab style service gives another.
 */
public class FamilyNavBar implements INavBar {
}
