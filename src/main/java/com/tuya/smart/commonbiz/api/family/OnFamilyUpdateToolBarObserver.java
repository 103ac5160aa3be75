package com.tuya.smart.commonbiz.api.family;

/**
 * Told whether the tool bar shows the family name.
 */
public interface OnFamilyUpdateToolBarObserver {
}
