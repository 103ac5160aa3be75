/*
 * Converts Java strings into UTF-16 forms, as bytes for the push payloads and as escape text.
 */
package com.tuya.smart.messagepush.utils;

public class UnicodeUtils {
    /**
     * 获取unicode 内容
     *
     * @param utf8Content utf8 编码内容
     */
    public static byte[] getBytes(String utf8Content) {
        // Each char gives two bytes, low byte first, so "A" gives 0x41 0x00. A character outside
        // the basic plane is two chars and gives four bytes.
        byte[] data = new byte[utf8Content.length() * 2];
        int index = 0;
        for (int i = 0; i < utf8Content.length(); i++) {
            char elm = utf8Content.charAt(i);
            int result = (int) elm;
            byte d1 = (byte) (result & 0xFF);
            byte d2 = (byte) ((result >> 8) & 0xFF);
            data[index++] = d1;
            data[index++] = d2;
        }
        return data;
    }

    /**
     * 获取unicode 内容
     *
     * @param utf8Content utf8 编码内容
     */
    public static String toUnicode(String utf8Content) {
        String[] hexValues = new String[utf8Content.length()];
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < utf8Content.length(); i++) {
            // 以16进制返回数据
            hexValues[i] = Integer.toHexString(utf8Content.charAt(i) & 0xffff);
            sb.append("\\u");
            sb.append(hexValues[i]);
        }
        return sb.toString();
    }

}
