/*
 * Converts color temperatures to HSV arrays for display. A setting from 0 to 1000 maps linearly
 * onto 2500–9000 K. The Kelvin value becomes RGB through piecewise curves, one per channel, and
 * Color.RGBToHSV turns that RGB into hue, saturation and value.
 */
package com.tuya.smart.uispecs.component.util;

import android.graphics.Color;

public class ColorTemperatureUtils {

    /**
     * Maps v from 0..1 onto 0.2..1, so 0.5 becomes 0.6 and no input in range falls below 0.2.
     */
    public static float vImprovePercent(float v) {
        return 0.8f * v + 0.2f;
    }

    public static int hsvToColor(float[] hsv) {
        return Color.HSVToColor(hsv);
    }

    public static float[] tempToHSV(int temp) {
        double kelvin = tempToKelvin(temp);
        int[] c = kelvin2RGB(kelvin);
        float[] hsv = new float[3];
        Color.RGBToHSV(c[0], c[1], c[2], hsv);
        return hsv;
    }

    public static float[] kelvinToHsv(int kelvin, int bright) {
        int[] rgb = kelvin2RGB(kelvin);
        float[] hsv = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);

        // The brightness replaces the computed value: bright 5 gives V = 0.5 and bright 10 gives
        // full value.
        hsv[2] = bright / 10.0f;
        return hsv;
    }

    private static double tempToKelvin(int temp) {
        // Linear map: temp 500 gives 0.5 * 6500 + 2500 = 5750 K; 0 gives 2500 K and 1000 gives
        // 9000 K.
        double kelvin = calcPosition(2500, 9000, temp / 1000.0);
        return kelvin;
    }

    private static double calcPosition(int fr, int to, double perc) {
        int size = to - fr;
        return size * perc + fr;
    }

    private static int[] kelvin2RGB(double kelvin) {
        double tmpKelvin, tmpCalc;

        // The curves work in hundreds of Kelvin and split at 66. For example, 5750 K gives 57.5,
        // so red is 255, green is about 239.7 and rounds to 240, and blue is about 231.1 and
        // rounds to 231. Each fitted result is clamped to 0..255 before rounding.
        tmpKelvin = kelvin / 100;

        // 计算红
        double red;
        if (tmpKelvin <= 66) {
            red = 255;
        } else {
            tmpCalc = tmpKelvin - 55;
            red = 351.97690566805693+ 0.114206453784165 * tmpCalc - 40.25366309332127 *Math.log(tmpCalc);
            if (red < 0) red = 0;
            if (red > 255) red = 255;
        }

        // 计算绿

        double green;
        if (tmpKelvin <= 66) {
            tmpCalc = tmpKelvin - 2;
            green = -155.25485562709179-0.44596950469579133*(tmpCalc)+104.49216199393888*Math.log(tmpCalc);
            if (green < 0) green = 0;
            if (green > 255) green = 255;
        } else {
            tmpCalc = tmpKelvin - 50;
            green = 325.4494125711974+0.07943456536662342*(tmpCalc)-28.0852963507957*Math.log(tmpCalc);
            if (green < 0) green = 0;
            if (green > 255) green = 255;
        }

        // 计算蓝
        double blue;
        if (tmpKelvin >= 66) {
            blue = 255;
        } else if (tmpKelvin <= 20) {
            blue = 0;
        } else {
            tmpCalc = tmpKelvin - 10;
            blue = -254.76935184120902+0.8274096064007395*(tmpCalc)+115.67994401066147*Math.log(tmpCalc);
            if (blue < 0) blue = 0;
            if (blue > 255) blue = 255;
        }
        int[] rgb = new int[3];
        rgb[0] = (int) Math.round(red);
        rgb[1] = (int) Math.round(green);
        rgb[2] = (int) Math.round(blue);
        return rgb;
    }
}
