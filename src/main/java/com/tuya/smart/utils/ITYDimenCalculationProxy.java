/*
 * Lets the caller supply a dimension value by name.
 */
package com.tuya.smart.utils;

/**
 * Works out a named dimension in place of the theme (see TYDimenUtils.setGlobalDimenCalculationProxy).
 */
public interface ITYDimenCalculationProxy {
    float getDimen(String dimenName);
}
