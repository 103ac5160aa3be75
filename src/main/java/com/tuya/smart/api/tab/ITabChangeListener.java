/*
 * Enter and leave are called as the tab gains or loses selection.
 */
package com.tuya.smart.api.tab;

/**
 * Told when its tab becomes the current one and when another tab is chosen.
 */
public interface ITabChangeListener {

    void onEnter();

    void onLeave();
}
