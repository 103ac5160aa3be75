/*
 * A single callback with the new current family's id and name.
 */
package com.tuya.smart.commonbiz.api.family;

/**
 * Told when the current family changes.
 */
public interface OnFamilyChangeObserver {
    void onFamilyShift(long familyId, String familyName);
}
