/*
 * Fixed-capacity ring buffer of bytes that overwrites its oldest data when a write does not fit.
 * The state is the backing array, the count of stored bytes and the index of the oldest byte; the
 * write position is always derived from these two. write copies in chunks that stop at the array
 * end, and read copies out in up to two chunks and then consumes what it returned. The capacity
 * must be positive, because getWritePos takes a modulo by the array length.
 */
package com.tuya.smart.camera.v2;

import java.util.Objects;

public final class CircularByteBuffer {
    public final byte[] buffer;
    /**
     * Number of valid bytes, from 0 up to buffer.length.
     */
    public int size;
    /**
     * Index of the oldest unread byte.
     */
    public int readPos;

    public CircularByteBuffer(int capacity) {
        this.buffer = new byte[capacity] ;
    }

    public final int getWritePos() {
        return (readPos + size) % buffer.length;
    }

    /**
     * Grows size by n and, past capacity, drops the oldest bytes by moving readPos forward.
     * Example: capacity 8, size 6, readPos 2, n 4 gives overflow 2, size 8 and readPos 4.
     */
    public final void advanceWrite(int n) {
        int overflow = 0 ;
        if ((this.size + n) > buffer.length) {
            overflow = this.size + n - buffer.length ;
            this.size = buffer.length ;
        } else {
            this.size +=n ;
        }
        // oldest bytes are overwritten, so the read position moves past them
        this.readPos = (this.readPos + overflow)%buffer.length ;
    }

    public final int getSize() {
        return this.size ;
    }

    public final int freeSpace() {
        return buffer.length - this.size;
    }

    public final void write(byte... bytes) {
        Objects.requireNonNull(bytes);
        int remaining = bytes.length;
        int offset = 0;
        // Example of the wrap loop: capacity 8, readPos 2, size 4 gives writePos 6. Writing 5
        // bytes puts 2 at indexes 6-7 (size 6, writePos 0), then 3 at indexes 0-2. The second
        // advance overflows by 1, so size becomes 8 and readPos 3.
        if (getWritePos() + remaining > buffer.length) {
            do {
                int filled = getWritePos();
                int writeLength = Math.min(remaining, buffer.length - filled);
                System.arraycopy(bytes, offset, buffer, filled, writeLength);
                advanceWrite(writeLength);
                remaining -= writeLength;
                offset += writeLength;
            } while (remaining > 0);
        } else {
            System.arraycopy(bytes, 0, buffer, getWritePos(), remaining);
            advanceWrite(remaining);
        }
    }

    /**
     * Copies up to min(dest length, size) bytes into the array argument, starting at index 0,
     * removes them from the ring and returns the count; an empty ring returns 0. Example: capacity
     * 8, readPos 6, size 4, dest length 3. firstRead is 2 (indexes 6-7), then 1 byte comes from
     * index 0. The call returns 3 and leaves readPos 1 and size 1.
     */
    public final int read(byte[] buffer) {
        int length = buffer.length;
        Objects.requireNonNull(buffer);
        int i = 0;
        if (this.size != 0) {
            int amount = Math.min(length, size);
            int writePos = getWritePos();
            int toEnd = this.buffer.length - this.readPos;
            int firstRead = toEnd > this.size ? this.size : toEnd;
            firstRead = firstRead >= amount ? amount : firstRead;
            System.arraycopy(this.buffer, this.readPos, buffer, 0, firstRead);
            int secondRead = amount - firstRead;
            if (secondRead == 0) {
                i = firstRead;
            } else {
                int srcPos = 0;
                if (writePos > this.readPos) {
                    srcPos = this.size;
                }
                int fromStart = this.buffer.length - firstRead;
                int secondLength = fromStart >= secondRead ? secondRead : fromStart;
                System.arraycopy(this.buffer, srcPos, buffer, firstRead, secondLength);
                i = amount - (secondRead - secondLength);
            }
        }
        // remove is the number of bytes left after consuming i; readPos advances past exactly the
        // consumed bytes.
        int remove = this.size - (i > this.size ? this.size : i);
        int consumed = this.size - remove;
        this.readPos = (this.readPos + consumed) % this.buffer.length;
        this.size = remove;
        return i;
    }
}
