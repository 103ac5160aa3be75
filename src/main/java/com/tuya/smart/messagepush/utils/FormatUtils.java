/*
 * Builds the byte frames sent for pushed notifications, plus small helpers around them.
 * parseNotice picks an encoder from the AppPackage: phone calls get a fixed call-state frame,
 * while music, volume and plain text go through setByteData, which prefixes the type byte and a
 * two-byte big-endian length. isRepeatData and isAppPackageMessage are checks a caller can run
 * before encoding. The hex and int helpers serve logging and the volume payload.
 */
package com.tuya.smart.messagepush.utils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.messagepush.impl.AppPackage;
import com.tuya.smart.messagepush.impl.PhoneType;

import java.util.Formatter;

public class FormatUtils {
    /**
     * Shared by every caller of isRepeatData; it starts at zero, so the first call is never a
     * repeat.
     */
    private static long lastTime;
    private static final int TIME_MESSAGE_INTERVAL_REPEAT = 1000;
    private static final String CALL_STATE_IDLE = "0";
    private static final String CALL_STATE_RINGING = "1";
    private static final String CALL_STATE_OFFHOOK = "2";

    private static final char SWITCH_OPEN = '1';

    private static final int DP_VALUE_LENGTH = 32;

    /**
     * Returns true when called less than 1000 ms after the previous call. lastTime is updated on
     * every call, repeats included, so calls spaced 600 ms apart keep reporting repeats.
     */
    public static boolean isRepeatData() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastTime < TIME_MESSAGE_INTERVAL_REPEAT) {
            flag = true;
        }
        L.d("MessagePush", "FormatUtils.isRepeatData: " + (curClickTime - lastTime));
        lastTime = System.currentTimeMillis();
        return flag;
    }

    public static boolean isAppPackageMessage(AppPackage appPackage, String dpValue) {
        boolean flag = false;
        // The value must be exactly 32 characters. The first is a master switch, and the character
        // at index appPackage.getType() is that app's switch; both must be '1'.
        if (dpValue == null || dpValue.length() != DP_VALUE_LENGTH) {
            return false;
        }
        char first = dpValue.charAt(0);
        if (first != SWITCH_OPEN) {
            return false;
        }
        char appSwitch = dpValue.charAt(appPackage.getType());
        if (appSwitch == SWITCH_OPEN) {
            flag = true;
        }
        return flag;
    }

    /**
     * 解析消息内容
     */
    public static byte[] parseNotice(String content, AppPackage appPackage, String phone) {
        if (appPackage == AppPackage.PHONE) {
            return parsePhone(content, appPackage, phone);
        } else if (appPackage == AppPackage.Music) {
            return parseMusic(content, appPackage);
        } else if (appPackage == AppPackage.Volume) {
            return parseVolume(content, appPackage);
        }
        return parseNotice(content, appPackage);
    }

    /**
     * 解析消息内容
     */
    private static byte[] parsePhone(String content, AppPackage appPackage, String phone) {
        byte type = appPackage.getValue();
        byte[] length = new byte[2];
        byte[] data = null;
        byte[] phoneData = null;
        byte callData = 0;
        if (CALL_STATE_RINGING.equals(content)) {                       //phone_state=1
            callData = PhoneType.CALL_STATE_RINGING.getValue();
            if (phone != null && phone.length() > 0) {
                phoneData = UnicodeUtils.getBytes(phone);
                // Ringing with number "123": the number encodes to 6 bytes, so length[1] becomes 7
                // and the frame is 10 bytes: type, 0, 7, call state, then the number.
                length[1] = (byte) ((phoneData.length + 1) & 0xff);
                data = new byte[2 + 1 + length[1]];
            } else {
                length[1] = 0x01;
                data = new byte[2 + 1 + 1];
            }
        } else if (CALL_STATE_OFFHOOK.equals(content)) {
            callData = PhoneType.CALL_STATE_OFFHOOK.getValue();
            length[1] = 0x01;
            data = new byte[2 + 1 + 1];
        } else if (CALL_STATE_IDLE.equals(content)) {
            callData = PhoneType.CALL_STATE_IDLE.getValue();
            length[1] = 0x01;
            data = new byte[2 + 1 + 1];
        }
        if (data != null) {
            data[0] = type;
            // length[0] is never assigned, so the high length byte of a phone frame is always 0.
            data[1] = length[0];
            data[2] = length[1];
            data[3] = callData;
            if (phoneData != null) {
                System.arraycopy(phoneData, 0, data, 3 + 1, phoneData.length);
            }
        } else {
            // Content that is not one of the three call states gives an empty frame rather than
            // null.
            data = new byte[0];
        }
        return data;

    }

    /**
     * 解析消息内容
     */
    private static byte[] parseNotice(String content, AppPackage appPackage) {
        byte[] data = UnicodeUtils.getBytes(content);
        byte type = appPackage.getValue();
        return setByteData(data, type);
    }


    /**
     * 解析消息内容
     */
    private static byte[] parseVolume(String content, AppPackage appPackage) {
        byte type = appPackage.getValue();
        byte[] data = null;
        // Content has the form "current:max". For "7:15" both parts become 4-byte big-endian ints,
        // and the framed result is 11 bytes with length 0x0008. A non-numeric part makes
        // Integer.parseInt throw.
        String[] volumeData = content.split(":");
        if (volumeData.length < 2) {
            return new byte[0];
        }
        byte[] curBytes = FormatUtils.intToByteArray(Integer.parseInt(volumeData[0]));
        byte[] maxBytes = FormatUtils.intToByteArray(Integer.parseInt(volumeData[1]));
        data = new byte[curBytes.length + maxBytes.length];
        System.arraycopy(curBytes, 0, data, 0, curBytes.length);
        System.arraycopy(maxBytes, 0, data, curBytes.length, maxBytes.length);
        return setByteData(data, type);
    }


    /**
     * 解析消息内容
     */
    private static byte[] parseMusic(String content, AppPackage appPackage) {
        byte type = appPackage.getValue();
        // The first character must be a digit; toBinary keeps only its lowest bit. So "1Song"
        // gives a play byte of 1 followed by the UTF-16 bytes of "Song".
        String isPlay = toBinary(Integer.parseInt(content.substring(0, 1)), 1);
        byte[] playValue = new byte[]{(byte) Integer.parseInt(isPlay)};
        byte[] contentValue = UnicodeUtils.getBytes(content.substring(1));

        byte[] data = new byte[playValue.length + contentValue.length];
        System.arraycopy(playValue, 0, data, 0, playValue.length);
        System.arraycopy(contentValue, 0, data, playValue.length, contentValue.length);

        return setByteData(data, type);
    }

    /**
     * 设置byte数据
     */
    private static byte[] setByteData(byte[] data, byte type) {
        // The length is written high byte first, so a 6-byte payload gives [type, 0x00, 0x06,
        // payload].
        byte[] len = new byte[]{(byte) ((data.length >> 8) & 0xff), (byte) (data.length & 0xff)};
        byte[] mData = new byte[1 + len.length + data.length];
        int position = 0;
        mData[position] = type;
        position = position + 1;
        System.arraycopy(len, 0, mData, position, len.length);
        position += len.length;
        System.arraycopy(data, 0, mData, position, data.length);
        return mData;
    }

    public static String bytesToHexString(byte[] data, String split) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder);
        // Each byte is written as two uppercase hex digits, with split between bytes. {0x01, 0xAB}
        // with ":" gives "01:AB"; a null or empty split joins the bytes directly.
        formatter.format("%02X", data[0]);
        for (int i = 1; i < data.length; i++) {
            if (split != null && !split.equals("")) {
                stringBuilder.append(split);
            }
            formatter.format("%02X", data[i]);
        }
        formatter.flush();
        formatter.close();
        return stringBuilder.toString();
    }

    private static String toBinary(int num, int i) {
        // Setting bit i first forces a leading 1 so that toBinaryString keeps the zero padding,
        // which substring(1) then drops. For num 0 and i 1 this gives "10", then "0".
        num = (1 << i) | num;
        String s = Integer.toBinaryString(num);
        return s.substring(1);
    }


    public static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        // Big-endian order: 258 becomes 00 00 01 02.
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }
}
