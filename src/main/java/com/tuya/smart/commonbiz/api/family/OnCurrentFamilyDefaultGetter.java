/*
 * Empty onCurrentFamilyInfoGet, so a subclass need not override it.
 */
package com.tuya.smart.commonbiz.api.family;

/**
 * A getter to extend where only some of its callbacks matter.
 */
public abstract class OnCurrentFamilyDefaultGetter implements OnCurrentFamilyGetter {
    @Override
    public void onCurrentFamilyInfoGet(long id, String homeName) {
    }
}
