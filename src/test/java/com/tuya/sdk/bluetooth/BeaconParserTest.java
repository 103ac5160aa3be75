/*
 * Checks beacon parsing and building with one 16-character AES key. A frame is wrapped in a
 * manufacturer-specific advertisement structure and parsed for device type, MAC and serial, and
 * its 16-byte encrypted block is decrypted to give the DP bytes. Building runs the other way and
 * is checked by decrypting the block again. DP frames and typed values are decoded on their own.
 */
package com.tuya.sdk.bluetooth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BeaconParserTest {
    /**
     * Its bytes serve as the AES key for encryption in the tests and for parsing in BeaconParser.
     */
    private static final String KEY = "0123456789abcdef";

    /** An advertisement holding one manufacturer structure of company 0xd007 with the frame. */
    private static byte[] advertisement(byte[] frame) {
        // The length byte counts the 0xFF type byte, the two company bytes and the frame, so it is
        // 3 + frame.length; the company id is stored low byte first.
        byte[] record = new byte[4 + frame.length];
        record[0] = (byte) (3 + frame.length);
        record[1] = (byte) 0xFF;
        record[2] = 0x07;
        record[3] = (byte) 0xD0;
        System.arraycopy(frame, 0, record, 4, frame.length);
        return record;
    }

    @Test
    public void parsesHeaderAndDecryptsDpData() {
        byte[] frame = new byte[BeaconParser.FRAME_LEN];
        frame[0] = 0x05;
        byte[] mac = {0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};
        System.arraycopy(mac, 0, frame, 1, 6);
        // Byte 10 carries the serial in the clear header; 0x2A is 42.
        frame[10] = 0x2A;
        // The first four bytes come before the DP data; getDpData returns the ten bytes from index
        // 4, so the last two bytes of the block are not part of it.
        byte[] plain = {0, 0, 0, 0x2A, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0};
        // The encrypted block takes frame bytes 11 to 26.
        System.arraycopy(AesCipher.encrypt(plain, KEY.getBytes()), 0, frame, 11, 16);

        BeaconData data = BeaconParser.parseBeaconWithKey(advertisement(frame), KEY);

        assertEquals(5, data.getDevType());
        // The MAC comes back as uppercase hex of frame bytes 1 to 6.
        assertEquals("0A0B0C0D0E0F", data.getMac());
        assertEquals(42, data.getSn());
        assertArrayEquals(new byte[]{1, 1, 1, 1, 0, 0, 0, 0, 0, 0}, data.getDpData());
        // a frame of another length or another version is no beacon
        assertNull(BeaconParser.parseBeacon(advertisement(new byte[20])));
        // The low four bits stay 5 and only the upper bits change, so those bits alone are why
        // parseBeacon rejects this frame.
        frame[0] = (byte) 0x45;
        assertNull(BeaconParser.parseBeacon(advertisement(frame)));
    }

    @Test
    public void encryptedFramesDecryptBackToTheirData() {
        // Flag 1, a MAC as hex, serial 7 and five data bytes as hex fit in one frame.
        List<byte[]> frames = BeaconParser.buildEncryptedFrames((byte) 1, "0a0b0c0d0e0f", 7, "0102030405", KEY);
        assertEquals(1, frames.size());
        byte[] frame = frames.get(0);
        byte[] block = new byte[16];
        // In a built frame the encrypted block starts at byte 12, not at 11 as in the frame parsed
        // above.
        System.arraycopy(frame, 12, block, 0, 16);
        byte[] plain = AesCipher.decrypt(block, KEY.getBytes());
        // flag, mac checksum, 3-byte sn, then the data
        assertEquals(1, plain[0]);
        assertEquals(Checksum.compute(ByteUtils.hexToBytes("0a0b0c0d0e0f"), 6), plain[1]);
        // The serial takes plain bytes 2 to 4 with its low byte last, so 7 shows up at index 4.
        assertEquals(7, plain[4]);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, ByteUtils.copyRange(plain, 5, 10));
        // The data length sets the frame count: 5 bytes give one frame and 16 give four, while 12
        // bytes give null, as does a key shorter than 16 characters.
        assertEquals(4, BeaconParser.buildEncryptedFrames((byte) 1, "0a0b0c0d0e0f", 7, new byte[16], KEY).size());
        assertNull(BeaconParser.buildEncryptedFrames((byte) 1, "0a0b0c0d0e0f", 7, new byte[12], KEY));
        assertNull(BeaconParser.buildEncryptedFrames((byte) 1, "0a0b0c0d0e0f", 7, new byte[5], "short"));
    }

    @Test
    public void dpFramesAndValuesParseByType() {
        // The third byte gives the data length: here it claims 9 bytes but only one follows, so no
        // frame comes back; below it is 2, followed by 0x01 0x00.
        assertNull(BeaconParser.parseDpFrame(new byte[]{1, 1, 9, 0}));
        byte[] dp = BeaconParser.parseDpFrame(new byte[]{3, 2, 2, 0x01, 0x00}).getData();
        // The two bytes are read big-endian: 0x0100 is 256.
        assertEquals(256, DpValueParser.parseValueByType(BeaconParser.DP_TYPE_INT, dp));
        assertEquals(true, DpValueParser.parseValueByType(BeaconParser.DP_TYPE_BOOL, new byte[]{1}));
        // Raw values come back as lowercase hex.
        assertEquals("0aff", DpValueParser.parseValueByType(BeaconParser.DP_TYPE_RAW, new byte[]{0x0A, (byte) 0xFF}));
        // Type 3 decodes the bytes as a string.
        assertEquals("hi", DpValueParser.parseValueByType(3, "hi".getBytes()));
    }
}
