/*
 * Lets the shell switch tabs, telling whether the switch came from navigation.
 */
package com.tuya.smart.appshell.view;

/**
 * The shell's page: shows the tab at a position.
 */
public interface IAppShellView {

    void onItem(int pos, boolean fromNavigation);
}
