package com.tuya.smart.commonbiz.utils;

/**
 * 百分比转换相关工具类，转换一般以1为起始值，仅少数场景以0为起始值
 */
public final class PercentUtil {
    private PercentUtil(){}

    /**
      * 将百分比值(从1开始)转换为范围值
      * @param percentFromOne percentFromOne
      * @param min min
      * @param max max
      * @return percent value
      */
    public static int percentToValueFromOne(int percentFromOne, int min, int max) {
        // Percent 1 maps to min and 100 maps to max, for example percent 50, min 10, max 1000
        // gives 990*49/99+10 = 500. Integer division truncates.
        return (max - min) * (percentFromOne - 1) / 99 + min;
    }

    /**
      * 将百分比值(从0开始)转换为范围值
      * @param percent 百分比
      * @param min min
      * @param max max
      * @return percent value from 0
      */
    public static int percentToValue(int percent, int min, int max) {
        return (max - min) * percent / 100 + min;
    }

    /**
      * 将范围值转换为百分比值(从1开始)
      * @param value value
      * @param min min
      * @param max max
      * @return percent value from 1
      */
    public static int valueToPercentFromOne(int value, int min, int max) {
        // This is the inverse of percentToValueFromOne, rounded. If max equals min, the float
        // division yields NaN or infinity before rounding.
        return Math.round((((float) (value - min) * 99) / (Float.valueOf(max - min))) + 1);
    }

    /**
      * 将范围值转换为百分比值(从0开始)
      * @param value value
      * @param min min
      * @param max max
      * @return percent value from 0
      */
    public static int valueToPercent(int value, int min, int max) {
        return Math.round(((float) (value - min) * 100) / (Float.valueOf(max - min)));
    }
}
