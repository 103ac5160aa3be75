/*
 * Callback the pad style delegator invokes after recording a pretended rotation; true means lay
 * out as landscape.
 */
package com.tuya.smart.camera.base.pad;

/**
 * Takes an orientation change that a pad only pretends (its screen is not rotated): the page lays
 * itself out as for the given orientation.
 */
public interface FakeConfigurator {
    void fakeConfigurationChanged(boolean isLandscape);
}
