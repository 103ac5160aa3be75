/*
 * Parses and builds BLE beacon advertisements that carry device data points (dps). On the receive
 * side, parseBeaconWithKey takes a 27-byte manufacturer-specific frame from a scan record and
 * reads the version, device type, MAC and serial number. With a 16-character ASCII key or a
 * 32-character hex key, it AES-decrypts a 16-byte block; the block's first four bytes must equal
 * the serial before its next ten bytes become the dp data. verifyAndDecrypt repeats that step on
 * an already parsed BeaconData, and parseEncryptedBeacon reads a separate service-data layout with
 * optional CCM decryption. On the send side, buildEncryptedFrames fills frames from buildHeader
 * and writes their checksums before encryptPayload encrypts bytes 12 to 27 in place, so checksums
 * are always computed on plaintext.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;
import android.util.Base64;

import com.tuya.sdk.ble.core.bean.BLEDpBean;
import com.tuya.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.sdk.sigmesh.bean.ScanRecord;
import com.tuya.smart.android.common.utils.L;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BeaconParser {
    public final static int HEADER_LEN = 26;
    public final static int MAX_SCAN_LEN = 15;
    public final static int AD_TYPE_MFR = 0x19;
    public final static int MANUFACTURER_ID = 0xd007;
    public final static String LOG_TAG = "tyble_TYBeaconParser";


    public static final int DP_TYPE_RAW = 0x00;

    public static final int DP_TYPE_BITMAP = 0x05;
    public static final int DP_TYPE_ENUM = 0x04;
    public static final int DP_TYPE_INT = 0x02;
    public static final int DP_TYPE_BOOL = 0x01;

    /**
     * Parses a dp whose second byte holds the type (high nibble) and length (low nibble).
     */

    public static BLEDpBean parseDpRaw(byte[] data) {
        BLEDpBean dpBean = new BLEDpBean();
        dpBean.setId(data[0]);
        // The type is the high nibble of the second byte and the length is the low nibble; masking
        // with 0xFF first keeps a negative byte from shifting in sign bits, so 0x21 gives type 2
        // and length 1.
        dpBean.setType((data[1] & 0xFF) >> 4);
        dpBean.setLen(data[1] & 0x0F);

        // Everything after the two header bytes becomes the value, whatever the nibble length
        // says; input shorter than two bytes throws.
        byte[] dpData = new byte[data.length - 2];
        System.arraycopy(data, 2, dpData, 0, data.length - 2);
        dpBean.setData(dpData);

        return dpBean;
    }

    /**
     * Layout is id, type, length, then the value bytes; any bytes past the stated length are
     * ignored. For example, {1, 1, 1, 1, 0x7F} gives id 1, type 1, length 1 and data {1}.
     */
    public static BLEDpBean parseDpFrame(byte[] data) {
        if (data == null || data.length < 3) {
            return null;
        }
        byte dpid = data[0];
        byte type = data[1];
        byte dplen = data[2];

        // dplen is a signed byte, so lengths from 0x80 upward read as negative and are rejected
        // together with lengths above 7 or lengths longer than the bytes that follow.
        if (dplen < 0 || dplen > 7 || data.length - 3 < dplen) {
            return null;
        }

        byte[] dpdata = new byte[dplen];
        System.arraycopy(data, 3, dpdata, 0, dplen);

        BLEDpBean dpBean = new BLEDpBean();
        dpBean.setId(dpid);
        dpBean.setType(type);
        dpBean.setLen(dplen);
        dpBean.setData(dpdata);

        return dpBean;
    }


    public static final int FRAME_LEN = 1 + 26;
    public static final int PAYLOAD_OFFSET = 26;
    public static final int ENCRYPTED_LEN = 11;
    public static final int SN_LEN = 15;
    public static final int MAC_LEN = 17;
    public static final int KEY_LEN = 14;
    public static final int ADV_FLAG_OFFSET = 7;
    public static final int FLAG_NONE = 0x00;
    public static final int ADV_VERSION = 0x00;
    public static final int ADDRESS_TYPE_STATIC_RANDOM = 0x02;
    public static final int ADDRESS_TYPE_RESOLVABLE = 0x00;
    public static final int CHECKSUM_LEN = 13;
    public static final int FLAG_MAC_ENCRYPTED = 0x01;
    public static final int SN_INDEX = 14;
    public static final int FLAG_INDEX = 12;
    public static final int ENCRYPT_OFFSET = 12;

    public static BeaconData parseBeacon(byte[] data) {
        // A null key fills only the cleartext header fields and never sets dp data.
        return parseBeaconWithKey(data, (String) null);
    }

    public static void verifyAndDecrypt(BeaconData beaconData, String encryptKey) {
        // A null or empty key leaves beaconData untouched.
        if (!TextUtils.isEmpty(encryptKey)) {
            // if the key is in ascii
            byte[] encryptKeyBytes = null;
            // A 16-character key is used as its own bytes, and a 32-character key is read as hex
            // to give 16 bytes; any other length returns without change.
            if (encryptKey.length() == 16) {
                encryptKeyBytes = encryptKey.getBytes();
            } else if (encryptKey.length() == 32) {
                encryptKeyBytes = ByteUtils.hexToBytes(encryptKey);
            }
            if (encryptKeyBytes == null) {
                return;
            }

            // get n
            byte[] n = new byte[16];
            // The nonce is 16 bytes of the stored raw data starting at offset 13, so the raw data
            // must hold at least 29 bytes.
            System.arraycopy(beaconData.getRawData(), 13, n, 0, n.length);

            // get k || sn
            byte[] x = AesCipher.decrypt(n, encryptKeyBytes);

            // check sn
            long sn_x = ByteUtils.readLong(x, 0, 4);
            // The serial read in the clear at offset 9 of the raw data must match the first four
            // decrypted bytes; on mismatch the result is only logged and no dp data is set.
            long sn = ByteUtils.readLong(beaconData.getRawData(), 9, 4);
            if (sn_x != sn) {
                L.i(LOG_TAG, "sn not equal: sn_x=" + sn_x + ", sn=" + sn);
                return;
            }

            // parse data
            byte[] aesData = new byte[10];
            System.arraycopy(x, 4, aesData, 0, aesData.length);

            // set data
            beaconData.setDpData(aesData);
        }
    }

    /**
     * Returns null when the record does not parse, has no data for MANUFACTURER_ID, that data is
     * not exactly FRAME_LEN (27) bytes, or the version is not ADV_VERSION. Key or serial failures
     * still return the beacon with its header fields filled.
     */
    public static BeaconData parseBeaconWithKey(byte[] scanRecord, String encryptKey) {
        ScanRecord tyScanRecord = ScanRecord.parseFromBytes(scanRecord);
        if (tyScanRecord != null) {
            byte[] scanData = tyScanRecord.getManufacturerSpecificData(MANUFACTURER_ID);
            if (scanData == null || scanData.length != FRAME_LEN) {
                return null;
            }

            int headerOff = 0;
            // The top two bits of the first byte are the version and the low six bits are the
            // device type: 0x05 gives version 0 and type 5, while 0x45 gives version 1 and is
            // rejected.
            int version = ((scanData[headerOff] >> 6) & 0x3);
            if (version != ADV_VERSION) {
                return null;
            }
            int devType = scanData[headerOff] & 0x3f;

            byte[] mac = new byte[6];
            System.arraycopy(scanData, headerOff + 1, mac, 0, mac.length);

            // The serial is the four bytes that follow the six MAC bytes.
            long sn = ByteUtils.readLong(scanData, headerOff + 7, 4);

            byte[] aesData = new byte[29];
            // The raw data is copied from the whole scan record at offset 2, not from scanData, so
            // the record must be at least 31 bytes long.
            System.arraycopy(scanRecord, 2, aesData, 0, aesData.length);

            BeaconData beaconData = new BeaconData();
            beaconData.setDevType(devType);
            beaconData.setRawData(aesData);
            beaconData.setMac(ByteUtils.bytesToHex(mac).toUpperCase());
            beaconData.setSn(sn);
            beaconData.setVersion(version);

            // Unlike verifyAndDecrypt, an empty key passes this check, but its length of 0 yields
            // no key bytes, so the beacon comes back without dp data.
            if (encryptKey != null) {
                // if the key is in ascii
                byte[] encryptKeyBytes = null;
                if (encryptKey.length() == 16) {
                    encryptKeyBytes = encryptKey.getBytes();
                } else if (encryptKey.length() == 32) {
                    encryptKeyBytes = ByteUtils.hexToBytes(encryptKey);
                }
                if (encryptKeyBytes == null) {
                    return beaconData;
                }

                // get n
                byte[] n = new byte[16];
                // Offsets 11 to 26 are the last 16 bytes of the 27-byte frame.
                System.arraycopy(scanData, 11, n, 0, n.length);

                // get k || sn
                byte[] x = AesCipher.decrypt(n, encryptKeyBytes);

                // check sn
                long sn_x = ByteUtils.readLong(x, 0, 4);
                if (sn_x != sn) {
                    L.i(LOG_TAG, "sn not equal: sn_x=" + sn_x + ", sn=" + sn);
                    return beaconData;
                }

                // parse data
                byte[] aesData2 = new byte[10];
                // Decrypted bytes 4 to 13 are the dp data; the last two bytes of the block are not
                // used.
                System.arraycopy(x, 4, aesData2, 0, aesData2.length);

                beaconData.setDpData(aesData2);
            }

            return beaconData;
        }
        return null;
    }

    /**
     * Returns a beacon only when every check passes and the encryption flag is set. Each lookup
     * and length check returns null as soon as it fails.
     */
    public static EncryptedBeacon parseEncryptedBeacon(byte[] data) {
        if (data == null || data.length < 12) {
            return null;
        }
        byte[] flags = AdStructureUtils.findAdStructure(1, data);
        // Each AD structure is matched on its value read as an unsigned short: 6 for type 1 and
        // 20733 for type 2.
        if (flags == null || ByteUtils.readUnsignedShort(flags) != 6) {
            return null;
        }
        byte[] serviceDataUUID16 = AdStructureUtils.findAdStructure(2, data);
        if (serviceDataUUID16 == null || ByteUtils.readUnsignedShort(serviceDataUUID16) != 20733) {
            return null;
        }
        byte[] serviceData = AdStructureUtils.findAdStructure(22, data);
        if (serviceData == null || serviceData.length < 10) {
            return null;
        }
        ByteBuffer serviceDataBuffer = ByteBuffer.wrap(serviceData);
        // The first two service-data bytes are skipped and the next two are kept as the flag
        // bytes.
        serviceDataBuffer.get(new byte[2]);
        byte[] encryFlagBit = new byte[2];
        serviceDataBuffer.get(encryFlagBit);
        // the encryption flag is the top bit of the second flag byte
        boolean flagBitEncrypted = ((encryFlagBit[1] & 0xFF) >> 7 & 1) == 1;
        if (!flagBitEncrypted) {
            return null;
        }
        // The address type is the top three bits of the next byte: 0x40 gives 2 (static random)
        // and 0x1F gives 0 (resolvable).
        int addressType = (serviceDataBuffer.get() & 0xFF) >> 5;
        byte[] sn = new byte[4];
        serviceDataBuffer.get(sn);
        // Nine bytes have been read at this point, so a 10-byte service data leaves a payload of
        // one byte.
        int payloadLeft = serviceDataBuffer.remaining();

        EncryptedBeacon encryptedBeacon = null;
        // A static random address needs more than four payload bytes, while a resolvable one
        // accepts any remainder; every other address type returns null.
        if (addressType == ADDRESS_TYPE_STATIC_RANDOM && payloadLeft > 4) {
            byte[] encryptedPayload = new byte[payloadLeft];
            serviceDataBuffer.get(encryptedPayload);
            encryptedBeacon = new EncryptedBeacon();
            encryptedBeacon.setEncryptedPayload(encryptedPayload);
            encryptedBeacon.setAddressType(addressType);
            encryptedBeacon.setEncryptFlag(encryFlagBit);
            encryptedBeacon.setSn(sn);
        } else if (addressType == ADDRESS_TYPE_RESOLVABLE) {
            encryptedBeacon = new EncryptedBeacon();
            byte[] encryptedPayload = new byte[payloadLeft];
            serviceDataBuffer.get(encryptedPayload);
            encryptedBeacon.setEncryptedPayload(encryptedPayload);
            encryptedBeacon.setAddressType(addressType);
            encryptedBeacon.setEncryptFlag(encryFlagBit);
            encryptedBeacon.setSn(sn);
        } else {
            return null;
        }
        if (encryptedBeacon == null) {
            return null;
        }
        byte[] tlvData = AdStructureUtils.findAdStructure(255, data);
        // Bytes 0 to 4 of the type-255 structure are skipped and the low bit of byte 5 is the
        // MAC-encrypted flag. After that exactly 16 bytes (a tag) or 6 bytes must remain, so only
        // total lengths of 22 or 12 pass.
        if (tlvData == null || tlvData.length < 6) {
            return null;
        }
        ByteBuffer tlvDataBuffer = ByteBuffer.wrap(tlvData);
        tlvDataBuffer.get(new byte[2]);
        tlvDataBuffer.get();
        tlvDataBuffer.get(new byte[2]);
        boolean isMacEncrypted = ((tlvDataBuffer.get() & 0xFF) & FLAG_MAC_ENCRYPTED) == 1;
        if (tlvDataBuffer.remaining() != 16 && tlvDataBuffer.remaining() != 6) {
            return null;
        }
        byte[] tag = new byte[tlvDataBuffer.remaining()];
        boolean hasTag = false;
        // With only six bytes left there is no tag, and the beacon is returned without decrypted
        // data.
        if (tlvDataBuffer.remaining() == 16) {
            tlvDataBuffer.get(tag);
            hasTag = true;
        } else {
            hasTag = false;
        }

        if (hasTag) {
            // The service data from offset 2 is decoded and decrypted using the 16-byte tag.
            byte[] tylinkPayload = PayloadCodec.decode(ByteUtils.copyRange(serviceData, 2, serviceData.length));
            byte[] decrypted = CcmCipher.decrypt(tylinkPayload, tylinkPayload, tag);

            // The CRC is checked only when the MAC is not encrypted; a failure there drops the
            // beacon, while a MAC-encrypted result is converted by AsciiConverter without a CRC
            // check.
            if (!isMacEncrypted && !CrcChecker.verify(decrypted)) {
                return null;
            } else {
                if (isMacEncrypted) {
                    encryptedBeacon.setDecryptedData(AsciiConverter.convert(decrypted));
                } else {
                    encryptedBeacon.setDecryptedData(ByteUtils.bytesToString(decrypted));
                }
            }
        }

        return encryptedBeacon;
    }

    /**
     * Prefixes the first len bytes of data with a three-byte header: type, encrypt flag and length.
     */
    public static byte[] buildPacket(int mtuType, int encrypt, int len, byte[] data) {
        // Returns null for null data or data shorter than len; len is cast to one byte. For
        // example, buildPacket(1, 0, 2, {a, b, c}) gives {1, 0, 2, a, b}.
        if (data != null && data.length >= len) {
            byte[] payload = new byte[len + 3];
            payload[0] = (byte) mtuType;
            payload[1] = (byte) encrypt;
            payload[2] = (byte) len;
            System.arraycopy(data, 0, payload, 3, len);
            return payload;
        }
        return null;
    }

    public static List<byte[]> buildEncryptedFrames(byte flag, String macStr, long sn, String dataHexString, String encryptKey) {
        return buildEncryptedFrames(flag, macStr, sn, ByteUtils.hexToBytes(dataHexString), encryptKey);
    }

    /**
     * Only two sizes give frames. Up to 9 data bytes make one frame. Exactly 16 bytes make two
     * frames split 9 and 7, with serials sn and sn + 1, returned as frame1, frame2, frame1,
     * frame2. Any other length, or a key that is not 16 or 32 characters, returns null.
     */
    public static List<byte[]> buildEncryptedFrames(byte flag, String macStr, long sn, byte[] data, String encryptKey) {
        if (data == null || data.length == 0) {
            return null;
        }
        byte[] encryptKeyBytes = encryptKey == null ? null :
                encryptKey.length() == 16 ? encryptKey.getBytes() :
                        encryptKey.length() == 32 ? ByteUtils.hexToBytes(encryptKey) : null;
        if (encryptKeyBytes == null) {
            return null;
        }

        int dataLen = data.length;
        if (dataLen <= 9) {
            // The last byte of the header is 0 for a lone frame; the first of two frames uses -128
            // (0x80) instead.
            byte[] frame = buildHeader(ByteUtils.hexToBytes(macStr), flag, sn, (byte) FLAG_NONE);

            // set data
            System.arraycopy(data, 0, frame, 17, dataLen);

            // set check sum
            byte[] payload = new byte[13];
            // The checksum over frame bytes 13 to 25 goes into byte 26 (HEADER_LEN), and it must
            // be written before encryptPayload overwrites bytes 12 to 27.
            System.arraycopy(frame, 13, payload, 0, payload.length);
            frame[HEADER_LEN] = Checksum.compute(payload, 13);

            // encrypt
            encryptPayload(frame, encryptKeyBytes);

            return Collections.singletonList(frame);
        } else if (dataLen == 16) {
            byte[] frame1 = buildHeader(ByteUtils.hexToBytes(macStr), flag, sn, (byte) -128);

            System.arraycopy(data, 0, frame1, 17, 9);

            byte[] payload = new byte[13];
            System.arraycopy(frame1, 13, payload, 0, payload.length);
            frame1[HEADER_LEN] = Checksum.compute(payload, 13);

            encryptPayload(frame1, encryptKeyBytes);

            byte[] frame2 = buildHeader(ByteUtils.hexToBytes(macStr), flag, sn + 1, (byte) FLAG_NONE);

            System.arraycopy(data, 9, frame2, 17, 7);

            // The data occupies bytes 17 to 23, so byte 25 is free to hold a checksum over all 16
            // data bytes. It is written before the frame checksum so that the frame checksum
            // covers it.
            frame2[HEADER_LEN - 1] = Checksum.compute(data, 16);
            // The 13-byte buffer used for frame1 is refilled here from frame2.
            System.arraycopy(frame2, 13, payload, 0, payload.length);
            frame2[HEADER_LEN] = Checksum.compute(payload, 13);
            encryptPayload(frame2, encryptKeyBytes);

            // each frame is sent twice
            List<byte[]> beacons = new ArrayList<>(4);
            beacons.add(frame1);
            beacons.add(frame2);
            beacons.add(frame1);
            beacons.add(frame2);
            return beacons;
        }

        return null;
    }

    /**
     * Encrypts the 16 bytes at offsets 12 to 27 in place, so the frame must be at least 28 bytes
     * long.
     */
    public static void encryptPayload(byte[] frame, byte[] encryptKey) {
        byte[] payload = new byte[16];
        System.arraycopy(frame, 12, payload, 0, payload.length);

        byte[] encryptedData = AesCipher.encrypt(payload, encryptKey);
        System.arraycopy(encryptedData, 0, frame, 12, encryptedData.length);
    }

    /**
     * Starts from a fixed 28-byte template. It then writes the Base64 MAC into bytes 2 to 9, the
     * flag into byte 12 and a MAC checksum into byte 13. The low 24 bits of sn go into bytes 14 to
     * 16, high byte first, so sn 0x01020304 gives 02 03 04. Byte 27 gets the more flag.
     */
    public static byte[] buildHeader(byte[] mac, byte flag, long sn, byte more) {
        int i = 0;
        byte[] frame = new byte[28];
        frame[i++] = (byte) 9;
        frame[i++] = (byte) 9;
        frame[i++] = (byte) 1;
        frame[i++] = (byte) 2;
        frame[i++] = (byte) 3;
        frame[i++] = (byte) 4;
        frame[i++] = (byte) 5;
        frame[i++] = (byte) 6;
        frame[i++] = (byte) 7;
        frame[i++] = (byte) 8;
        frame[i++] = (byte) 23;
        frame[i++] = (byte) 7;
        frame[i++] = (byte) 0;
        frame[i++] = (byte) 1;
        frame[i++] = (byte) 1;
        frame[i++] = (byte) 2;
        frame[i++] = (byte) 3;
        frame[i++] = (byte) 0;
        frame[i++] = (byte) 0;
        frame[i++] = (byte) 0;
        frame[i++] = (byte) 0;
        frame[i++] = (byte) 0;
        frame[i++] = (byte) 0;
        frame[i++] = (byte) 0;
        frame[i++] = (byte) 0;
        frame[i++] = (byte) 0;
        frame[i++] = (byte) 1;
        frame[i++] = (byte) 0;

        // Six MAC bytes encode to exactly 8 Base64 characters; the line break that DEFAULT appends
        // lies past the 8 bytes copied.
        byte[] encodedMac = Base64.encode(mac, Base64.DEFAULT);
        System.arraycopy(encodedMac, 0, frame, 2, 8);

        frame[12] = flag;
        frame[13] = Checksum.compute(mac, 6);
        frame[14] = (byte) (sn >> 16);
        frame[15] = (byte) (sn >> 8);
        frame[16] = (byte) sn;
        frame[27] = more;
        return frame;
    }

    public static BLEScanDevBean createScanDevice(String name, String address, int rssi, ScanConfig scanConfig) {
        // The scan config's data is stored Base64-encoded, and its name fills both name fields of
        // the bean.
        BLEScanDevBean bleScanDevBean = new BLEScanDevBean(name, address, rssi, ByteUtils.encodeBase64(scanConfig.getData()));
        bleScanDevBean.setBLEDevBeanInfo(false, false, 0, scanConfig.getScanPeriod(), null, null, scanConfig.getName(), scanConfig.getName(), false, false, 400, 500);
        return bleScanDevBean;
    }
}
