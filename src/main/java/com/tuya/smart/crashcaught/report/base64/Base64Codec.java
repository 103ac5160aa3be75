/*
 * Encodes bytes as standard Base64 using '+', '/' and '=' padding, optionally breaking the output
 * into 76-character lines ending in CRLF. Static initializers fill a 64-entry encode table and a
 * decode lookup indexed by character code; only the encoder is shown using them. Each 3-byte group
 * becomes 4 characters, and one or two leftover bytes are padded.
 */
package com.tuya.smart.crashcaught.report.base64;

public class Base64Codec {
    private static final byte[] lineSeparator = "\r\n".getBytes();
    /**
     * Characters outside the alphabet map to -1.
     */
    private static byte[] decodeTable = new byte[255];

    static {
        for (int i = 0; i < 255; i++) {
            decodeTable[i] = -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    private static byte[] encodeTable = new byte[64];

    static {
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (byte) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (byte) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (byte) ('0' + j);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static byte[] encode(byte[] raw) {
        return encode(raw, false);
    }

    public static byte[] encode(byte[] raw, boolean isChunked) {
        // Four output characters per started 3-byte group; for 5 bytes, the 40 bits give one full
        // group plus a remainder, so (1 + 1) * 4 = 8.
        int encodedLength = ((raw.length * 8) % 24 != 0) ? (
                (raw.length * 8) / 24 + 1) * 4 : (((raw.length * 8) / 24) * 4);
        int blockNumber = 0;
        if (isChunked) {
            // Each started 76-character block gets a CRLF, so 100 characters need 2 blocks and
            // grow to 104 bytes.
            blockNumber = lineSeparator.length == 0 ? 0 : (int) Math.ceil((encodedLength / 76.0f));
            encodedLength += blockNumber * lineSeparator.length;
        }

        int rawIndex = 0, encodedIndex = 0, blockIndex = 0, nextSeparatorIndex = 76;
        byte[] encoded = new byte[encodedLength];
        int byteGroups = ((raw.length * 8) / 24);
        int leftBits = (raw.length * 8) % 24;
        byte b1, b2, b3;



        for (; rawIndex < byteGroups; rawIndex++) {
            b1 = raw[rawIndex * 3];
            b2 = raw[rawIndex * 3 + 1];
            b3 = raw[rawIndex * 3 + 2];

            byte l = (byte) (b2 & 0x0f);
            byte k = (byte) (b1 & 0x03);

            // Shifting a negative byte sign-extends it, so the XOR clears the copied top bits; for
            // 0x80, (0x80 >> 2) ^ 0xc0 gives 0x20, the unsigned result.
            byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) :
                    (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 4) :
                    (byte) ((b2) >> 4 ^ 0xf0);
            byte val3 = ((b3 & 0x80) == 0) ? (byte) (b3 >> 6) :
                    (byte) ((b3) >> 6 ^ 0xfc);

            encoded[encodedIndex] = encodeTable[val1];
            // The low two bits of the first byte and the high four bits of the second form the
            // second 6-bit index.
            encoded[encodedIndex + 1] = encodeTable[(val2 | (k << 4))];
            encoded[encodedIndex + 2] = encodeTable[(val3 | (l << 2))];
            encoded[encodedIndex + 3] = encodeTable[(byte) (b3 & 0x3f)];

            encodedIndex += 4;
            if (isChunked && encodedIndex == nextSeparatorIndex) {
                System.arraycopy(lineSeparator, 0, encoded, encodedIndex, lineSeparator.length);
                blockIndex++;
                // Later separator positions skip the CRLFs already written: after the first, the
                // next falls at 2 * 76 + 2 = 154.
                nextSeparatorIndex = (blockIndex + 1) * 76 + (blockIndex) * lineSeparator.length;
                encodedIndex += lineSeparator.length;
            }
        }
        // Converts the group count into the byte offset of the leftover bytes.
        rawIndex = rawIndex * 3;
        // One leftover byte yields two characters and two '=' pads; two leftover bytes yield three
        // characters and one pad.
        if (leftBits == 8) {
            b1 = raw[rawIndex];
            byte k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) :
                    (byte) ((b1) >> 2 ^ 0xc0);
            encoded[encodedIndex] = encodeTable[val1];
            encoded[encodedIndex + 1] = encodeTable[k << 4];
            encoded[encodedIndex + 2] = (byte) '=';
            encoded[encodedIndex + 3] = (byte) '=';
        } else if (leftBits == 16) {
            b1 = raw[rawIndex];
            b2 = raw[rawIndex + 1];
            byte l = (byte) (b2 & 0x0f);
            byte k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) :
                    (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 4) :
                    (byte) ((b2) >> 4 ^ 0xf0);
            encoded[encodedIndex] = encodeTable[val1];
            encoded[encodedIndex + 1] = encodeTable[val2 | (k << 4)];
            encoded[encodedIndex + 2] = encodeTable[l << 2];
            encoded[encodedIndex + 3] = (byte) '=';
        }

        // A final block shorter than 76 characters never reached the loop's separator, so its CRLF
        // fills the last reserved bytes; for 57 input bytes the output is exactly 76 characters,
        // and the loop has already written the separator.
        if (isChunked && blockIndex < blockNumber) {
            System.arraycopy(lineSeparator, 0, encoded, encoded.length - lineSeparator.length, lineSeparator.length);
        }
        return encoded;
    }
}
