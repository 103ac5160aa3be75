/*
 * Stand-in for the device-cloud SDK's phone utilities: the install's two random ids, made once
 * per process.
 */
package com.tuya.smart.android.common.utils;

import java.util.UUID;

public class PhoneUtil {
    private static final String RANDOM_ID_1 = UUID.randomUUID().toString().replace("-", "");
    private static final String RANDOM_ID_2 = UUID.randomUUID().toString().replace("-", "");

    public static String getRandomId1() {
        return RANDOM_ID_1;
    }

    public static String getRandomId2() {
        return RANDOM_ID_2;
    }
}
