/*
 * Builds and parses byte commands for timers on BLE devices: read, set up and delete. Every
 * command starts with the two BASE_DATA bytes, then an action byte and a category byte; all
 * commands built here use CATEGORY_NORMAL. A set-up command adds a two-byte length, five time
 * bytes, one loop byte, the encoded id, the data-point bytes from DpParserUtil, and a CRC32 over
 * the payload. Any missing or unparsable part makes getSetCommandBytes return null.
 */
package com.tuya.smart.timer.usecase.util;

import android.text.TextUtils;

import com.tuya.sdk.ble.core.bean.RequestPackage;
import com.tuya.smart.android.common.utils.ByteUtils;
import com.tuya.smart.android.common.utils.CRC32Utils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.timing.api.bean.BleTimerUTCBean;

import java.util.Arrays;

public enum BleProtocolUtil {
    INSTANCE;

    private static final String TAG = "BleProtocolUtil";
    public static final byte ACTION_SET_UP = 0x01;
    public static final byte ACTION_DELETE = 0x02;
    public static final byte ACTION_READ = 0x03;

    public static final byte CATEGORY_NORMAL = 0x01;
    /**
     * All four category constants hold 0x01.
     */
    public static final byte CATEGORY_COUNTDOWN = 0x01;
    public static final byte CATEGORY_RANDOM = 0x01;
    public static final byte CATEGORY_LOOP = 0x01;

    public static final byte REQUEST_RESULT_SUCCEED = 0x00;
    public static final int REQUEST_TIME_OUT = 205112;

    public static final byte[] BASE_DATA = new byte[]{0, 0};

    public byte[] getReadCommandBytes() {
        // Read command: the two BASE_DATA bytes followed by ACTION_READ and CATEGORY_NORMAL, four
        // bytes in all.
        byte[] baseData = BASE_DATA;
        byte[] allData = ByteUtils.contact(baseData, new byte[]{ACTION_READ, CATEGORY_NORMAL});
        return allData;
    }

    public byte[] getSetCommandBytes(BleTimerUTCBean.TimersUTCBean timersUTCBean, DeviceBean deviceBean) {
        if (timersUTCBean == null || deviceBean == null) {
            return null;
        }
        // These three fields are parsed below without further null checks, so they are rejected
        // here.
        if (timersUTCBean.getLoops() == null || timersUTCBean.getId() == null || timersUTCBean.getDps() == null) {
            return null;
        }

        byte[] baseData = new byte[]{ACTION_SET_UP, CATEGORY_NORMAL};

        byte[] timeData = parserTimeString(timersUTCBean);
        if(timeData == null){
            return null;
        }
        byte[] loopData = parserLoops(timersUTCBean.getLoops());
        byte[] idData = parserAlarmId(timersUTCBean.getId());
        byte[] dpsData = parserDps(timersUTCBean.getDps(), deviceBean);
        if (dpsData == null) {
            return null;
        }
        byte[] crc32Data = getCrc32Bytes(timeData, loopData, idData, dpsData);
        // The length counts the action and category bytes, the two length bytes themselves, the
        // payload and the CRC, but not the leading BASE_DATA prefix; with one bool data point the
        // data-point part contributes 4 bytes, for example.
        int totalLength = baseData.length + 2 + timeData.length + loopData.length + idData.length + dpsData.length + crc32Data.length;
        byte[] totalLengthBytes = ByteUtils.intToBytes2(totalLength);
        // Bytes 2 and 3 of the converted length become the two-byte length field.
        byte[] finalLenData = Arrays.copyOfRange(totalLengthBytes, 2, 4);
        byte[] allData = ByteUtils.contact(BASE_DATA, baseData, finalLenData, timeData, loopData, idData, dpsData, crc32Data);
        return allData;
    }

    public byte[] getDeleteCommandBytes(String id) {
        byte[] idData = parserAlarmId(id);
        byte[] allData = ByteUtils.contact(BASE_DATA, new byte[]{ACTION_DELETE, CATEGORY_NORMAL}, idData);
        return allData;
    }

    public byte[] getDeleteCommandBytes(byte[] idData) {
        byte[] allData = ByteUtils.contact(BASE_DATA, new byte[]{ACTION_DELETE, CATEGORY_NORMAL}, idData);
        return allData;
    }

    public byte[] getCrc32Bytes(byte[] timeData, byte[] loopData, byte[] idData, byte[] dpsData) {
        // The CRC covers only time, loop, id and data-point bytes, not the prefix, action,
        // category or length.
        int crc32 = CRC32Utils.crc32(ByteUtils.contact(timeData, loopData, idData, dpsData));
        byte[] crc32Data = ByteUtils.intToBytes2(crc32);
        return crc32Data;
    }

    public byte[] parserReceiveData(byte[] data) {
        // Drops the first two bytes, the position of the BASE_DATA prefix; input shorter than two
        // bytes throws.
        byte[] allData = Arrays.copyOfRange(data, 2, data.length);
        return allData;
    }

    public byte[] parserDps(String dps, DeviceBean deviceBean) {
        DpParserUtil.Combine combine = DpParserUtil.INSTANCE.dpParser(dps, deviceBean);
        if (combine == null) {
            return null;
        }
        byte[][] dpsData = new byte[combine.dpIdList.size()][];
        for (int i = 0; i < combine.dpIdList.size(); i++) {
            int dpId = combine.dpIdList.get(i);
            int dpType = combine.dpTypeList.get(i);
            RequestPackage requestPackage = combine.valueList.get(i);
            // Id, type and length each take one byte, so larger values keep only their low eight
            // bits; each data point is these three bytes followed by its data, in map order.
            byte[] baseData = new byte[]{(byte) dpId, (byte) dpType, (byte) requestPackage.getLen()};
            byte[] dpData = ByteUtils.contact(baseData, requestPackage.getData());
            dpsData[i] = dpData;
        }
        byte[] bytes = ByteUtils.contact(dpsData);
        return bytes;
    }

    public byte[] parserAlarmId(String id) {
        // A non-numeric id throws NumberFormatException.
        return ByteUtils.intToBytes2(Integer.parseInt(id));
    }

    public byte[] parserLoops(String loops) {
        // Loops is read as a decimal number and cut to one byte, so "127" becomes 0x7F.
        return new byte[]{(byte) Integer.parseInt(loops)};
    }

    public byte[] parserTime(String time) {
        // Expects "hour:minute", so "08:30" yields {8, 30}; input without a colon throws.
        String[] times = time.split(":");
        int hour = Integer.parseInt(times[0]);
        int min = Integer.parseInt(times[1]);

        byte[] timeData = new byte[]{(byte) hour, (byte) min};
        return timeData;
    }

    public byte[] parserTimeString(BleTimerUTCBean.TimersUTCBean timersUTCBean) {
        String date = timersUTCBean.getDate();
        String time = timersUTCBean.getTime();

        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            return null;
        }

        // The date string is read by position: characters 2-4 give a two-digit year, 4-6 the month
        // and 6-8 the day.
        int year = Integer.parseInt(date.substring(2, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        // The time is read as HH at 0-2 and mm at 3-5, so "07:45" gives 7 and 45.
        int hour = Integer.parseInt(time.substring(0, 2));
        int min = Integer.parseInt(time.substring(3, 5));

        // getLoops must be non-null here, which getSetCommandBytes checks. Loops "0" keeps the
        // date; any other loop value sends zeros for year, month and day.
        if (timersUTCBean.getLoops().equals("0")) {
            return new byte[]{(byte) (year % 100), (byte) month, (byte) day, (byte) hour, (byte) min};
        }

        return new byte[]{0, 0, 0, (byte) hour, (byte) min};
    }
}
