/*
 * Stateless byte-level helpers: concatenating byte arrays, converting ints, shorts and bytes to
 * and from arrays in a chosen byte order, encoding strings, computing a CRC32 and decoding ASCII
 * ids.
 */
package com.tuya.smart.scene.business.util

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.zip.CRC32

object BleActionUtil {

    /**
     * A null or empty list gives an empty array; otherwise sizes are summed first, then arrays are
     * copied in list order, e.g. [1,2] and [3] give [1,2,3].
     */
    fun mergeByteList(bytes: List<ByteArray>?): ByteArray {
        if (bytes.isNullOrEmpty()) {
            return byteArrayOf()
        }
        var bytesLength = 0;
        for (b in bytes) {
            bytesLength += b.size
        }
        var totalBytes = ByteArray(bytesLength)
        var lastPos = 0
        for (b in bytes) {
            System.arraycopy(b, 0, totalBytes, lastPos, b.size)
            lastPos += b.size
        }
        return totalBytes
    }

    fun int2bytes(intVal: Int, byteOrder: ByteOrder): ByteArray {
        val buffer = ByteBuffer.allocate(4)
        // The order must be set before asIntBuffer, since the view takes the buffer's order when
        // created: 1 gives [0,0,0,1] big-endian and [1,0,0,0] little-endian.
        buffer.order(byteOrder)
        buffer.asIntBuffer().put(intVal)
        return buffer.array()
    }

    /**
     * Reads only the first four bytes; a shorter array throws BufferUnderflowException.
     */
    fun bytes2int(bytes: ByteArray, byteOrder: ByteOrder): Int {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(byteOrder)
        return byteBuffer.int
    }

    fun short2bytes(shortVal: Short, byteOrder: ByteOrder): ByteArray {
        val buffer = ByteBuffer.allocate(2)
        buffer.order(byteOrder)
        buffer.asShortBuffer().put(shortVal)
        return buffer.array()
    }

    fun bytes2short(bytes: ByteArray, byteOrder: ByteOrder): Short {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(byteOrder)
        return byteBuffer.short
    }

    /**
     * With a single byte the byte order has no effect.
     */
    fun byte2bytes(byteVal: Byte, byteOrder: ByteOrder): ByteArray {
        val buffer = ByteBuffer.allocate(1)
        buffer.order(byteOrder)
        buffer.put(byteVal)
        return buffer.array()
    }

    fun getBytes(content: String, charset: Charset): ByteArray {
        return content.toByteArray(charset)
    }

    /**
     * generate crc32
     */
    fun crc32Encode(data: ByteArray): Int {
        val crc32 = CRC32()
        crc32.update(data)
        // CRC32 yields an unsigned 32-bit value in a Long; toInt keeps the low 32 bits, so values
        // above Int.MAX_VALUE come back negative.
        return crc32.value.toInt()
    }

    fun getSceneId(data: ByteArray): String {
        return try {
            // Decodes every byte as US-ASCII.
            String(data, StandardCharsets.US_ASCII)
        } catch (e: UnsupportedOperationException) {
            ""
        }
    }
}
