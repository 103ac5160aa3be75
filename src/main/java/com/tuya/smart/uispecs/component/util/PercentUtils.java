/*
 * Converts between raw integer values in a min..max range, fractions of that range and
 * percentages. It also formats scaled integers without trailing zeros.
 */
package com.tuya.smart.uispecs.component.util;

public class PercentUtils {

    public static final String INPUT_TYPE_PERCENT_1 = "percent1";

    /**
     * Divides by 10^decimals, then strips trailing zeros and a trailing dot. With 2 decimals, 1250
     * gives "12.5" and 1200 gives "12". The dot stops the stripping, so 100 with 0 decimals stays
     * "100".
     */
    public static String subZeroAndDot(int s, int decimals) {
        double v = s / Math.pow(10.0, decimals);
        String str = String.valueOf(v);
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }


    public static float valueToPoint(int value, int min, int max) {
        float f = (Float.valueOf(max - min));
        return ((value - min)) / f;
    }

    public static int pointToValue(float point, int min, int max) {
        return   (((int) (min + (max - min) * point)));
    }

    public static int valueToPercent(int value, int min, int max) {
        float f = (Float.valueOf(max - min));
        int percent = Math.round(((value - min) * 100.0f) / f);
        return percent;
    }

    public static String getPercent(int value, int min, int max) {
        return valueToPercent(value, min, max) + "%";
    }

    public static int percentToValue(int percent, int min, int max) {
        return (max - min) * percent / 100 + min;
    }


    public static int percentToValueFromOne(int percent, int min, int max) {
        // Maps 1..100 onto min..max with integer division: percent 1 gives min and 100 gives max.
        // Percent 50 over 0..1000 gives 49000 / 99 = 494.
        int value = (max - min) * (percent - 1) / 99 + min;//(max-min)*(percent-1)/(100-1)
        return value;
    }

    public static int valueToPercentFromOne(int value, int min, int max) {
        float f = (Float.valueOf(max - min));
        // The rounded inverse: 494 over 0..1000 gives 48.9 + 1 = 49.9, which rounds to 50.
        int percent = Math.round(((value - min) * 99.0f) / f + 1);
        return percent;
    }

    public static String getPercentFromOne(int value, int min, int max) {
        return valueToPercentFromOne(value, min, max) + "%";
    }

}
