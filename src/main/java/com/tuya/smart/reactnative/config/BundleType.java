/*
 * Bundle source constants given as distinct single-bit values, 1 and 2, so they can be combined as
 * flags.
 */
package com.tuya.smart.reactnative.config;

public class BundleType {
    final public static int FILE = 1;
    final public static int ASSETS = 1 << 1;
}
