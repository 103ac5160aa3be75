/*
 * Holds a single log tag string constant.
 */
package com.tuya.smart.homepage;

public class TestConstants {

    public static final String TAG = "HlmHomeData";
}
