/*
 * Converts temperature strings between Celsius and Fahrenheit for display. Values arrive as
 * integers scaled by 10 to the power of scale; they are divided by that factor, converted with
 * BigDecimal arithmetic, then rounded and formatted with scale decimals. Either the Celsius code
 * or its symbol marks Celsius, and any other origin unit is treated as Fahrenheit. When the origin
 * and target units are equal, only the scaling and formatting happen.
 */
package com.tuya.smart.uispecs.component.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 温度单位转换工具类
 */

public class TempUnitTransferUtils {

    public static final String CELSIUS = "celsius"; //摄氏度代码
    public static final String FAHRENHEIT = "fahrenheit"; //华氏度代码
    public static final String ORIGINTEMPUNIT = "originTempUnit"; //缓存的温度单位
    public static final String DPSCALE = "dpScale"; //dp值精度
    public static final String CELSIUS_UNIT = "℃"; //摄氏度单位
    public static final String FAHRENHEIT_UNIT = "℉"; //华氏度单位

    /**
     * 原始温度转为 转换温度
     *
     * @param originTempUnit 原始温度单位
     * @param targetUint     目标转换温度单位
     * @param value          原始温度值
     * @param scale          精度
     */
    public static String showTransferToOrigin(String originTempUnit, String targetUint, String value, int scale) {
        // A non-numeric value makes Float.valueOf throw NumberFormatException in every scaled
        // branch. With scale 0 and equal units, the string is returned untouched.
        if (TextUtils.equals(originTempUnit, targetUint)) {
            if (0 != scale) {
                double tranScale;
                double transValue;
                tranScale = Math.pow(10, scale);
                transValue = (float) (Float.valueOf(value) / tranScale);
                return String.format("%." + scale + "f", transValue);

            } else {
                return value;
            }
        }
        float transValue;
        if (TextUtils.equals(originTempUnit, TempUnitTransferUtils.CELSIUS) || TextUtils.equals(originTempUnit, TempUnitTransferUtils.CELSIUS_UNIT)) {
            // originTempUnit是摄氏度则要先转换成华氏度
            transValue = Float.valueOf(value);

            if (0 != scale) {
                double tranScale;
                tranScale = Math.pow(10, scale);
                transValue = (float) (Float.valueOf(value) / tranScale);
            }

            // Math.ceil drops all decimals before formatting: "255" at scale 1 is 25.5 °C, which
            // is 77.9 °F, and it is shown as "78.0".
            double tempFloat = Math.ceil(TempUnitTransferUtils.celsiusToFahrenheit(transValue));

            if (scale == 0) {
                return (int) tempFloat + "";
            } else {
                return String.format("%." + scale + "f", tempFloat);
            }

        } else {
            // 华氏度转摄氏度
            transValue = Float.valueOf(value);

            if (0 != scale) {
                double tranScale;
                tranScale = Math.pow(10, scale);
                transValue = (float) (Float.valueOf(value) / tranScale);
            }

            // "770" at scale 1 is 77.0 °F. fahrenheitToCelsius floors this to 24.99999, which ceil
            // lifts back to 25, shown as "25.0".
            double tempDouble = Math.ceil(TempUnitTransferUtils.fahrenheitToCelsius(transValue));

            if (scale == 0) {
                return (int) tempDouble + "";
            } else {
                return String.format("%." + scale + "f", tempDouble);
            }

        }
    }


    /**
     * 转换温度转原始温度
     *
     * @param originTempUnit 原始温度单位
     * @param targetUint     目标转换温度单位
     * @param value          原始温度值
     * @param scale          精度
     */
    public static String showOriginToTransfer(String originTempUnit, String targetUint, String value, int scale) {
        if (TextUtils.equals(originTempUnit, targetUint)) {
            if (0 != scale) {
                double tranScale;
                double transValue;
                tranScale = Math.pow(10, scale);
                transValue = (float) (Float.valueOf(value) / tranScale);
                return String.format("%." + scale + "f", transValue);

            } else {
                return value;
            }
        }
        float transValue;
        // Starts at 1 so that with scale 0 the rounding steps below act as whole-number floor and
        // ceil.
        double tranScale = 1f;
        if (TextUtils.equals(originTempUnit, TempUnitTransferUtils.CELSIUS) || TextUtils.equals(originTempUnit, TempUnitTransferUtils.CELSIUS_UNIT)) {
            // originTempUnit是摄氏度则要先转换成华氏度
            transValue = Float.valueOf(value);

            if (0 != scale) {
                tranScale = Math.pow(10, scale);
                transValue = (float) (Float.valueOf(value) / tranScale);
            }

            // Rounds down at scale decimals instead of to whole numbers. For example, "255" at
            // scale 1 gives 77.9 °F as a float, about 779.00002 after scaling, floor 779, shown as
            // "77.9".
            double tempFloat = Math.floor(TempUnitTransferUtils.celsiusToFahrenheit(transValue) * tranScale) / tranScale;

            if (scale == 0) {
                return (int) tempFloat + "";
            } else {
                return String.format("%." + scale + "f", tempFloat);
            }

        } else {
            // 华氏度转摄氏度
            transValue = Float.valueOf(value);

            if (0 != scale) {
                tranScale = Math.pow(10, scale);
                transValue = (float) (Float.valueOf(value) / tranScale);
            }

            // Rounds up at scale decimals. For example, "779" at scale 1 gives 25.50000 after the
            // floored division and 255 after scaling, so "25.5", which matches the Celsius input
            // of the example above.
            double tempDouble = Math.ceil(TempUnitTransferUtils.fahrenheitToCelsius(transValue) * tranScale) / tranScale;

            if (scale == 0) {
                return (int) tempDouble + "";
            } else {
                return String.format("%." + scale + "f", tempDouble);
            }

        }
    }

    /**
     * 摄氏度转华式度
     */
    public static float celsiusToFahrenheit(float value) {
        // new BigDecimal(double) keeps the exact binary value of 1.8, which is slightly above 1.8,
        // so products can land a hair above the decimal result.
        BigDecimal result = new BigDecimal(value).multiply(new BigDecimal(1.8)).add(new BigDecimal(32));
        return result.floatValue();
    }

    /**
     * 华氏度转摄氏度
     */
    public static float fahrenheitToCelsius(float value) {
        // Divides with 5 decimals, rounded toward negative infinity. Because the divisor is
        // slightly above 1.8, exact results such as 45 / 1.8 come out as 24.99999.
        BigDecimal result = new BigDecimal(value).subtract(new BigDecimal(32)).divide(new BigDecimal(1.8), 5, BigDecimal.ROUND_FLOOR);
        return result.floatValue();
    }
}
