/*
 * Deprecated helpers that choose between Celsius and Fahrenheit and convert device temperatures.
 * getTempUnitSign returns the sign saved under the tempUnit preference. When none is saved, it
 * returns ℉ or ℃ depending on whether the CountryUtils number code is in the fahrenheit list.
 * getTempUnit, isFahrenheit and getLocalTemp all build on that sign.
 */
package com.tuya.smart.utils;

import android.text.TextUtils;

import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;

/**
 * Temperature utility class
 * 优先使用本地保存的温度单位；未设置时，根据国家号码判断是否使用华氏度。
 */
@Deprecated
public class TemperatureUtils {

    // Fahrenheit list
    private static ArrayList<String> fahrenheitCountrys;

    // Temperature mark
    public static String TEMPER_FAHRENHEIT;
    public static String TEMPER_CELSIUS;
    public static String TEMPER_FAHRENHEIT_SIGN;
    public static String TEMPER_CELSIUS_SIGN;

    static {
        fahrenheitCountrys = new ArrayList<String>();
        fahrenheitCountrys.add("1");
        fahrenheitCountrys.add("1242");
        fahrenheitCountrys.add("501");
        fahrenheitCountrys.add("1345");
        fahrenheitCountrys.add("680");

        TEMPER_FAHRENHEIT = "fahrenheit";
        TEMPER_CELSIUS = "celsius";
        TEMPER_FAHRENHEIT_SIGN = "℉";
        TEMPER_CELSIUS_SIGN = "℃";
    }

    /**
     * Store one of the sign constants here, since isFahrenheit compares the saved value with
     * TEMPER_FAHRENHEIT_SIGN.
     */
    public static void setTempUnit(String sign) {
        PreferencesUtil.set("tempUnit", sign);
    }

    public static String getTempUnit() {
        if (isFahrenheit()) {
            return TEMPER_FAHRENHEIT;
        }
        return TEMPER_CELSIUS;
    }

    public static String getTempUnitSign() {
        String local = PreferencesUtil.getString("tempUnit");
        if (!TextUtils.isEmpty(local)) {
            return local;
        }

        String countryCode = CountryUtils.getCountryNumberCode(TuyaSdk.getApplication());
        if (fahrenheitCountrys.contains(countryCode)) {
            return "℉";
        }
        return "℃";
    }

    public static boolean isFahrenheit() {
        return TextUtils.equals(getTempUnitSign(), TEMPER_FAHRENHEIT_SIGN);
    }

    /**
     * 华氏度生活化温度（按照本地单位）
     *
     * @param temp 设备温度
     * @return 本地单位的温度，无法解析时为空串
     */
    public static String getLocalTemp(String temp) {
        if (TextUtils.isEmpty(temp)) {
            return "";
        } else {
            try {
                // Input must be an integer Celsius string. For example, 25 becomes 77 when the
                // unit is Fahrenheit, while 25.5 fails to parse and returns an empty string.
                int tem = Integer.parseInt(temp);
                if (isFahrenheit()) {
                    int ti = celsiusToFahrenHeit(tem);
                    return String.valueOf(ti);
                } else {
                    return temp;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }


    public static int fahrenHeitToCelsius(int fahrenHeit) {
        // Division by 1.8 and then a cast truncates toward zero; for example, 100 gives 37 (from
        // 37.77...).
        int celsius = (int) ((fahrenHeit - 32) / 1.8);
        return celsius;
    }

    public static int celsiusToFahrenHeit(int celsius) {
        // The cast truncates, so -1 gives 30 (from 30.2).
        int fahrenHeit = (int) (celsius * 1.8 + 32);
        return fahrenHeit;
    }
}
