/*
 * Two checks: whether a home, by id and name, is the default one, and whether its HomeBean is
 * complete.
 */
package com.tuya.smart.family.api;

import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Tells whether a home is the default one and whether its information is complete.
 */
public interface IDefaultFamilyLogic {
    boolean isDefaultHome(long homeId, String homeName);
    boolean isHomeInfoCompleted(HomeBean homeBean);
}
