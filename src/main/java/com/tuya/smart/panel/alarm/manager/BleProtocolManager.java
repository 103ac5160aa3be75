/*
 * Builds and unpacks the byte frames exchanged with a BLE device for its timers. Every outgoing
 * frame starts with the two BASE_DATA bytes, then an action byte and a category byte. Read frames
 * stop there, and delete frames add only the alarm id. Set frames add a two-byte length, then the
 * time, loop, id and data-point fields, then a CRC32 over those four fields. The parser helpers
 * encode each field, and parserReceiveData strips the two leading bytes from a reply.
 */
package com.tuya.smart.panel.alarm.manager;

import android.text.TextUtils;

import com.tuya.sdk.ble.core.bean.RequestPackage;
import com.tuya.smart.android.common.utils.ByteUtils;
import com.tuya.smart.android.common.utils.CRC32Utils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.timing.api.bean.BleTimerUTCBean;
import com.tuya.smart.panel.alarm.utils.DpParserUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Arrays;

public enum  BleProtocolManager {
    INSTANCE;

    public static final byte ACTION_SET_UP = 0x01;
    public static final byte ACTION_DELETE = 0x02;
    public static final byte ACTION_READ = 0x03;


    public static final byte CATEGORY_NORMAL = 0x01;
    public static final byte CATEGORY_COUNTDOWN = 0x01;


    public static final byte CATEGORY_RANDOM = 0x01;
    public static final byte CATEGORY_LOOP = 0x01;

    public static final byte REQUEST_RESULT_SUCCEED = 0x00;

    /**
     * BleAlarmHandlerManager.handlerDeviceFail compares device error codes against this value to
     * report a timeout as fail code 3.
     */
    public static final int REQUEST_TIME_OUT = 205112;

    /**
     * The two leading bytes of every command; parserReceiveData drops the same number of bytes
     * from replies.
     */
    public static final byte[] BASE_DATA = new byte[]{0x00, 0x00};


    public byte[] getReadCommandBytes() {
        return ByteUtils.contact(BASE_DATA, new byte[]{ACTION_READ, CATEGORY_NORMAL});
    }



    /**
     * Returns null when the date or time is empty or the data points cannot be parsed; a
     * non-numeric loops or id value throws NumberFormatException instead.
     */
    public byte[] getSetCommandBytes(BleTimerUTCBean.TimersUTCBean timersUTCBean, String devId) {

        byte[] setCommandBaseData = {ACTION_SET_UP, CATEGORY_NORMAL};
        byte[] timeData = parserTimeString(timersUTCBean);
        if (null == timeData) {
            return null;
        }
        byte[] loopData = parserLoops(timersUTCBean.getLoops());
        byte[] alarmIdData = parserAlarmId(timersUTCBean.getId());
        byte[] dpsData = parserDps(timersUTCBean.getDps(), devId);
        if (null == dpsData) {
            return null;
        }
        // The CRC covers only the four payload fields, not the header or length, which is the same
        // input getCrc32Bytes uses.
        int crc32 = CRC32Utils.crc32(ByteUtils.contact(timeData, loopData, alarmIdData, dpsData));
        byte[] crc32Data = ByteUtils.intToBytes2(crc32);
        // The length counts everything after BASE_DATA, and its leading 2 is the length field
        // itself. Time is always 5 bytes and loops 1, so with four-byte id and CRC encodings and 6
        // bytes of data points it is 2+2+5+1+4+6+4 = 24.
        int commandLen = 2 + setCommandBaseData.length + timeData.length + loopData.length +
                alarmIdData.length + dpsData.length + crc32Data.length;
        byte[] commandLenDataFor4 = ByteUtils.intToBytes2(commandLen);
        // Keeps the bytes at indexes 2 and 3 of the encoded length as the two-byte length field.
        byte[] commandLenData = Arrays.copyOfRange(commandLenDataFor4, 2, 4);
        byte[] commandBytes = ByteUtils.contact(BASE_DATA, setCommandBaseData, commandLenData,
                timeData, loopData, alarmIdData, dpsData, crc32Data);
        return commandBytes;

    }

    /**
     * Delete frames carry no length or CRC; this form parses the id text and throws
     * NumberFormatException when it is not an integer, while the overload below takes already
     * encoded id bytes.
     */
    public byte[] getDeleteCommandBytes(String alarmId) {
        byte[] alarmIdData = parserAlarmId(alarmId);

        return ByteUtils.contact(BASE_DATA, new byte[]{ACTION_DELETE, CATEGORY_NORMAL}, alarmIdData);
    }

    public byte[] getDeleteCommandBytes(byte[] alarmIdData) {

        return ByteUtils.contact(BASE_DATA, new byte[]{ACTION_DELETE, CATEGORY_NORMAL}, alarmIdData);
    }



    public byte[] getCrc32Bytes(byte[] timeData, byte[] loopData, byte[] alarmIdData, byte[] dpsData) {
        int crc32 = CRC32Utils.crc32(ByteUtils.contact(timeData, loopData, alarmIdData, dpsData));
        byte[] crc32Data = ByteUtils.intToBytes2(crc32);
        return crc32Data;
    }


    /**
     * Drops the first two bytes; a reply shorter than two bytes makes copyOfRange throw
     * IllegalArgumentException.
     */
    public byte[] parserReceiveData(byte[] buff) {
        return Arrays.copyOfRange(buff, 2, buff.length);
    }

    /**
     * Each data point becomes id, type and value length, one byte each cut to the low 8 bits,
     * followed by the value bytes, in the order DpParserUtil lists them; a value length of 300
     * would be written as 44, and a null parse result returns null.
     */
    public byte[] parserDps(String dpsString, String devId) {

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        DpParserUtil.Combine dpCombine = DpParserUtil.INSTANCE.dpParser(dpsString, deviceBean);
        if (null == dpCombine) {
            return null;
        }
        byte[][] dpDataList = new byte[dpCombine.dpIdList.size()][];
        for (int i = 0; i < dpCombine.dpIdList.size(); i++) {
            int dpId = dpCombine.dpIdList.get(i);
            int dpType = dpCombine.dpTypeList.get(i);
            RequestPackage requestPackage = dpCombine.valueList.get(i);
            byte[] baseData = new byte[]{(byte) dpId, (byte) dpType, (byte) requestPackage.getLen()};
            byte[] data = ByteUtils.contact(baseData, requestPackage.getData());
            dpDataList[i] = data;
        }
        byte[] dpsData = ByteUtils.contact(dpDataList);
        return dpsData;
    }

    public byte[] parserAlarmId(String alarmId) {
        return ByteUtils.intToBytes2(Integer.parseInt(alarmId));
    }

    /**
     * The cast keeps only the low 8 bits, so "3" becomes 0x03 and "260" becomes 0x04.
     */
    public byte[] parserLoops(String loops) {
        return new byte[]{(byte) Integer.parseInt(loops)};
    }

    /**
     * Expects hour and minute split by a colon, so "08:30" gives {8, 30}; text without a colon
     * throws ArrayIndexOutOfBoundsException at split[1].
     */
    public byte[] parserTime(String time) {
        String[] split = time.split(":");
        int hour = Integer.parseInt(split[0]);
        int min = Integer.parseInt(split[1]);
        byte[] timeData = new byte[]{(byte) hour, (byte) min};
        return timeData;
    }

    public byte[] parserTimeString(BleTimerUTCBean.TimersUTCBean timersUTCBean) {
        String dateStr = timersUTCBean.getDate();
        String timeStr = timersUTCBean.getTime();

        if (TextUtils.isEmpty(dateStr) || TextUtils.isEmpty(timeStr)) {
            return null;
        } else {
            // Reads the date at fixed positions as a four-digit year, then month, then day,
            // keeping year digits 2-3, and reads the time as HH at 0-1 and mm at 3-4; shorter
            // strings throw StringIndexOutOfBoundsException.
            int year = Integer.parseInt(dateStr.substring(2, 4));
            int month = Integer.parseInt(dateStr.substring(4, 6));
            int day = Integer.parseInt(dateStr.substring(6, 8));
            int hour = Integer.parseInt(timeStr.substring(0, 2));
            int min = Integer.parseInt(timeStr.substring(3, 5));
            // With loops "0" the frame carries year, month and day; any other loops value zeroes
            // the three date bytes and keeps only hour and minute. getLoops() must not return null
            // here.
            if (timersUTCBean.getLoops().equals("0")) {
                return new byte[]{(byte) (year%100), (byte) month, (byte) day, (byte) hour, (byte) min};
            } else {
                return new byte[]{0x00, 0x00, 0x00, (byte) hour, (byte) min};
            }
        }
    }
}
