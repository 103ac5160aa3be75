/*
 * Supplies the id of the home that scene operations currently target.
 */
package com.tuya.smart.scene.ext.api.bridge;

public interface ISceneFamilyProvider {

    long getCurrentHomeId();
}
