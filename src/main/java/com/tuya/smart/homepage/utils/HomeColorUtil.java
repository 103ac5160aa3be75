/*
 * Turns a color resource into a lowercase "#rrggbb" string.
 */
package com.tuya.smart.homepage.utils;

import android.view.View;

public final class HomeColorUtil {

    private HomeColorUtil() {
    }

    public static String changeColor(View context, int colorId) {
        int color = context.getResources().getColor(colorId);
        // 分别取出R G B 三个值
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        // The alpha bits are masked away, so 0xFF3366CC splits into red 0x33, green 0x66 and blue
        // 0xCC and returns "#3366cc"; each part is padded to two hex digits.
        return toHexStringColor(red, green, blue);
    }

    private static String toHexStringColor(int red, int green, int blue) {
        StringBuilder sb = new StringBuilder();
        sb.append("#")
                .append(String.format("%02x", red))
                .append(String.format("%02x", green))
                .append(String.format("%02x", blue));
        String hexColor = sb.toString();
        return hexColor;
    }
}
