/*
 * Maps the configured app region type to a package kind, which callers use to choose a cloud query
 * or a label.
 */
package com.tuya.smart.country.select.utils;

import com.tuya.tyutils.config.TYAppConfig;
import com.tuya.tyutils.config.TYRegionEnum;

public class PackageUtils {

    private static final String PACKAGE_CHINA = "china";
    private static final String PACKAGE_INTERNATIONAL = "international";
    private static final String PACKAGE_FULL = "full";

    public PackageUtils() {
    }

    public static boolean isFullPackage() {
        return TYAppConfig.getRegionType() == TYRegionEnum.FULL;
    }

    public static boolean isChinaPackage() {
        return TYAppConfig.getRegionType() == TYRegionEnum.CHINA;
    }

    public static boolean isInternationalPackage() {
        return TYAppConfig.getRegionType() == TYRegionEnum.INTERNATION;
    }


    /**
     * Any region other than China or international, FULL included, falls through to the "full"
     * label.
     */
    public static String getPackageTypeStr() {
        if (isChinaPackage()) {
            return PACKAGE_CHINA;
        } else if (isInternationalPackage()) {
            return PACKAGE_INTERNATIONAL;
        } else {
            return PACKAGE_FULL;
        }
    }
}
