/*
 * A single callback, so a lambda can serve as the getter.
 */
package com.tuya.smart.commonbiz.api.family;

/**
 * Receives the current family's id and name once they are known.
 */
public interface OnCurrentFamilyGetter {
    void onCurrentFamilyInfoGet(long id, String homeName);
}
