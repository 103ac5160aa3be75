/*
 * Converts colours between Android HSV arrays and two hex string layouts: a 14-digit
 * rrggbbhhhhssvv form, which is an RGB preview followed by a 4-digit hue and 2-digit saturation
 * and value, and a 12-digit hhhhssssvvvv form with 4 digits each. Parsers check length and hex
 * digits first and return a zero array when either check fails; builders format with numToHex2 and
 * numToHex4 in lowercase.
 */
package com.tuya.smart.commonbiz.utils;

import android.graphics.Color;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorHsvUtils {

    /**
     * Skips the leading rrggbb and reads digits 6 to 13; e.g. "ff000000016464" gives hue 0x0001=1,
     * saturation 0x64=100, value 100. Digits past the fourteenth are ignored.
     */
    public static float[] rgbHSVToHSV(String rgbhsv) {
        if (rgbhsv.length() < 14) return new float[3];
        if (!isHexNumberRex(rgbhsv)) {
            return new float[3];
        }
        try {
        /*
        默认当前rgbhsv长度至少为14
         */
            float h = Integer.parseInt(rgbhsv.substring(6, 10), 16);
            float s = Integer.parseInt(rgbhsv.substring(10, 12), 16);
            float v = Integer.parseInt(rgbhsv.substring(12, 14), 16);
            float[] hsv = new float[]{h, s, v};
            return hsv;
        }catch (Exception e){
            e.printStackTrace();
            return  null;
        }
    }

    /**
     * hsvPoint drives only the RGB preview, while hsvValue supplies the stored numbers; saturation
     * and value must stay within 0 to 255 to keep the 14-digit layout, since larger values produce
     * more digits.
     */
    public static String hsvToRGBHSV(float[] hsvPoint, int[] hsvValue) {
        if (hsvPoint.length < 3 || hsvValue.length < 3) return "";
        // Mutates the caller's array: value 0 becomes 0.1, and 100 becomes 1, keeping the preview
        // colour from turning fully black.
        hsvPoint[2] = (hsvPoint[2] * 0.9f + 10) / 100f;
        int i = Color.HSVToColor(hsvPoint);
        String rrggbb = colorToHexRGB(i);
        String h = numToHex4(hsvValue[0]);
        String s = numToHex2(hsvValue[1]);
        String v = numToHex2(hsvValue[2]);
        String hhhhssvv = h.concat(s).concat(v);
        return rrggbb.concat(hhhhssvv);
    }

    /**
     * Returns the six rrggbb digits only; any alpha in the colour is dropped.
     */
    public static String hsvToHexArgb(float[] hsv) {
        return colorToHexRGB(Color.HSVToColor(hsv));
    }

    /**
     * 将一个整数转换为一个长度为2的16进制字符串
     */
    public static String numToHex2(int i) {
        // The width is a minimum: values over 0xff give more digits, and negatives give eight.
        return String.format("%02x", i);
    }

    /**
     * 将一个整数转换为一个长度为4的16进制字符串
     */
    public static String numToHex4(int i) {
        return String.format("%04x", i);
    }

    public static String colorToHexRGB(int color) {
        String rr = numToHex2(Color.red(color));
        String gg = numToHex2(Color.green(color));
        String bb = numToHex2(Color.blue(color));
        return rr.concat(gg).concat(bb);
    }

    /**
     * 是否为16进制数正则
     */
    public static boolean isHexNumberRex(String str) {
        // An empty string fails, because the pattern needs at least one digit.
        String regExp = "[0-9a-fA-F]+";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        boolean b = m.matches();
        return b;
    }


    /**
     * E.g. "000a00640032" gives hue 10, saturation 100, value 50.
     */
    public static float[] stringToHSV(String hhhhssssvvvv) {
        if (hhhhssssvvvv.length() < 12) return new float[3];
        if (!isHexNumberRex(hhhhssssvvvv)){
            return new float[3];
        }
        try {
            int h = Integer.parseInt(hhhhssssvvvv.substring(0, 4), 16);
            int s = Integer.parseInt(hhhhssssvvvv.substring(4, 8), 16);
            int v = Integer.parseInt(hhhhssssvvvv.substring(8, 12), 16);
            return new float[]{h, s, v};
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inverse of stringToHSV: each component is padded to four hex digits.
     */
    public static String hsvToString(int[] hsv) {
        if (hsv.length < 3) {
            return "";
        }
        String h = numToHex4(hsv[0]);
        String s = numToHex4(hsv[1]);
        String v = numToHex4(hsv[2]);
        String hhhhssssvvvv = h.concat(s).concat(v);
        return hhhhssssvvvv;
    }


}
