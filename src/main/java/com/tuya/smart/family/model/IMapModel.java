/*
 * Saves a family's address and coordinates, latitude before longitude. onDestroy releases the
 * model.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * Model of the Map screen.
 */
public interface IMapModel {
    void onDestroy();
    void saveAddress(FamilyBean familyBean, String address, double lat, double lon);
}
