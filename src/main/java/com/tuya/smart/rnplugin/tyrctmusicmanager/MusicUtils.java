/*
 * Maps audio energy sums to brightness levels and brightness levels to fixed five-value palette
 * rows. Three parseMusicData overloads sum a byte, int or short buffer and return -1 when the sum
 * is zero. The byte and int versions pass the sum through a stepped brightness table, while the
 * short version scales it linearly. getColor picks a row by tens of brightness, and getColorRandom
 * keeps a remembered brightness and row in static fields shared by all callers.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

import com.tuya.smart.android.common.utils.L;

import java.util.Random;

public class MusicUtils {
    private static int mBrightness = 0;
    private static int mPerPosition = 0;

    /**
     * Piecewise linear bands, each with its own offset and step. For example, 25000 falls in the
     * 20000–30000 band and gives 5000 / 400 + 40 = 52 with integer division.
     */
    private static int getBrightness(int value) {
        if (value < 0) {
            return 0;
        } else if (value <= 7000) {
            return (value - 5000) / 1000 + 1;
        } else if (value <= 10000) {
            return (value - 7000) / 700 + 3;
        } else if (value <= 20000) {
            return (value - 10000) / 1000 + 1;
        } else if (value <= 30000) {
            return (value - 20000) / 400 + 40;
        } else if (value <= 40000) {
            return (value - 30000) / 400 + 70;
        } else if (value <= 48000) {
            return (value - 40000) / 800 + 79;
        } else {
            return (value - 48000) / 1000 + 90;
        }
    }

    /**
     * Steps a spectrum sum to multiples of ten up to 90, or 99 from 1,200,000 up. Anything under
     * 50000 gives 0, and 150000 gives 40.
     */
    private static int getBrightnessFromAudio(int value) {
        L.e("zsg", "getBrightness：" + value);
        if (value < 20000) {
            return 0;
        } else if (value < 50000) {
            return 0;
        } else if (value < 80000) {
            return 10;
        } else if (value < 100000) {
            return 20;
        } else if (value < 140000) {
            return 30;
        } else if (value < 200000) {
            return 40;
        } else if (value < 300000) {
            return 50;
        } else if (value < 500000) {
            return 60;
        } else if (value < 700000) {
            return 70;
        } else if (value < 900000) {
            return 80;
        } else if (value < 1200000) {
            return 90;
        } else{
            return 99;
        }
    }

    private static int[] color_1 = new int[]{26, 0, 0, 10, 10};
    private static int[] color_2 = new int[]{51, 31, 0, 20, 20};
    private static int[] color_3 = new int[]{61, 77, 0, 30, 30};
    private static int[] color_4 = new int[]{20, 102, 0, 40, 40};
    private static int[] color_5 = new int[]{0, 128, 51, 50, 50};
    private static int[] color_6 = new int[]{0, 153, 153, 60, 60};
    private static int[] color_7 = new int[]{0, 71, 179, 70, 70};
    private static int[] color_8 = new int[]{41, 0, 204, 80, 80};
    private static int[] color_9 = new int[]{184, 0, 230, 90, 90};
    private static int[] color_10 = new int[]{255, 0, 153, 100, 100};
    /**
     * Rows are indexed 0–9, and each row's five values go to the listener in order.
     */
    private static int[][] colorParams = new int[][]{color_1, color_2, color_3, color_4, color_5, color_6, color_7, color_8, color_9, color_10};

    /**
     * Within 50 of the remembered brightness, the previous row is reused and the brightness is
     * updated. Otherwise a random row is chosen and remembered, but mBrightness keeps its old
     * value, so the next call compares against that older value.
     */
    public static int[] getColorRandom(int brightness) {
        if (Math.abs(brightness - mBrightness) < 50) {
            mBrightness = brightness;
            return colorParams[mPerPosition];
        } else {
            int position = new Random().nextInt(10);
            mPerPosition = position;
            return colorParams[position];
        }
    }

    /**
     * The index is brightness / 10, so 0–9 picks row 0 and 99 picks row 9. The valid input range
     * is -9 to 99.
     */
    public static int[] getColor(int brightness) {
        int position = brightness / 10;
        return colorParams[position];
    }

    public static int parseMusicData(byte[] buffer) {
        int v = 0;
        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xff reads each byte as 0–255, and the sum is shifted down by 100000
            // before the brightness table.
            v += buffer[i] & 0xff;
        }
        if (v == 0) {
            return -1;
        } else {
            return getBrightness(v - 100000);
        }
    }

    public static int parseMusicData(int[] outInt) {
        int value = 0;
        for (int i = 0; i < outInt.length; i++) {
            value += outInt[i];
        }
        if (value == 0) {
            return -1;
        } else {
            return getBrightnessFromAudio(value);
        }
    }

    public static int parseMusicData(short[] iBuf) {
        int value = 0;
        for (int i = 0; i < iBuf.length; i++) {
            // Sums absolute sample values; a sum of 12000 returns (12000 - 5000) / 1000 = 7.
            value += Math.abs(iBuf[i]);
        }
        if (value == 0) {
            return -1;
        } else {
            int brightValue = (value - 5000) / 1000;
            L.i("ws", "E=" + value);
            return brightValue;
        }
    }
}
