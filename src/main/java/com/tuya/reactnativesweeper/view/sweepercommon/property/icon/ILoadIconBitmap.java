/*
 * A single callback with no arguments, called once for each settled load.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.property.icon;

/**
 * Told once a load of map icons has settled, every icon loaded or failed.
 */
public interface ILoadIconBitmap {
    void onIconLoadFinish();
}
