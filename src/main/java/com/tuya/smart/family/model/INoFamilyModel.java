/*
 * Fetches a waiting family, and creates a family from a name alone.
 */
package com.tuya.smart.family.model;

/**
 * Model of the NoFamily screen.
 */
public interface INoFamilyModel {
    void onDestroy();
    void getWaitingFamily();
    void createFamily(String familyName);
}
