/*
 * Adds no members; its private constructor blocks instances of this subclass.
 */
package com.tuya.smart.panel.reactnative.utils;

/**
 * The same native-event sender as com.tuya.smart.panel.base.utils.TYRCTCommonUtil, under the name
 * the universal panel uses.
 */
public class TYRCTCommonUtil extends com.tuya.smart.panel.base.utils.TYRCTCommonUtil {
    private TYRCTCommonUtil() {
    }
}
