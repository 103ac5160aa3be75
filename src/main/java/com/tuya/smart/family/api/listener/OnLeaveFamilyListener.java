/*
 * Callback given the id of the family the user left.
 */
package com.tuya.smart.family.api.listener;

/**
 * Told when the user left a family.
 */
public interface OnLeaveFamilyListener {
    void onLeaveFamily(long familyId);
}
