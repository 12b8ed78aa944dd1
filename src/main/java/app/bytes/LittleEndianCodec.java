/*
 * Encodes and decodes 16-, 32- and 64-bit values in little-endian order, with the least
 * significant byte at index 0, into and out of caller-supplied byte arrays, and reads a 32-bit
 * value from a DataInput. The methods share no state; the caller owns each buffer and must size
 * it, since no method checks lengths.
 */
package app.bytes;

import app.zip.ZipFormatException;

import java.io.DataInput;
import java.io.IOException;

/**
 * 小端序数据编解码
 */
public final class LittleEndianCodec {

    /**
     * Only indices 0 and 1 are written. For example, 0x1234 stores 0x34 at index 0 and 0x12 at
     * index 1.
     */
    public static final void writeShort(byte[] bytes, short data) {
        bytes[1] = (byte) (data >>> 8);
        bytes[0] = (byte) (data & 0xFF);
    }

    public static final void writeInt(byte[] bytes, int data) {
        bytes[3] = (byte) (data >>> 24);
        bytes[2] = (byte) (data >>> 16);
        bytes[1] = (byte) (data >>> 8);
        bytes[0] = (byte) (data & 0xFF);
    }

    /**
     * Masking with 0xFF stops sign extension, so the result is always 0 to 65535. For example,
     * bytes 0x34, 0x12 give 0x1234 = 4660.
     */
    public static int readUnsignedShort(byte[] bytes, int offset) {
        int b0 = (bytes[offset] & 0xFF);
        int b1 = (bytes[offset + 1] & 0xFF);
        return (b1 << 8) | b0;
    }

    /**
     * Always reads indices 0 to 3. A top byte of 0x80 or more yields a negative int.
     */
    public static int readInt(byte[] bytes) {
        int b0 = (bytes[0] & 0xFF);
        int b1 = (bytes[1] & 0xFF);
        int b2 = (bytes[2] & 0xFF);
        int b3 = (bytes[3] & 0xFF);
        return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    /**
     * Any IOException from readFully, including running out of input before four bytes, becomes a
     * ZipFormatException. The buffer needs at least four bytes and is overwritten.
     */
    public static int readIntFrom(DataInput in, byte[] buffer) throws ZipFormatException {
        int N = 4;
        try {
            in.readFully(buffer, 0, N);
        } catch (IOException e) {
            throw new ZipFormatException(e);
        }
        return ((buffer[3] & 0xFF) << 24) | ((buffer[2] & 0xFF) << 16) | ((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF);
    }

    /**
     * The array must hold at least 16 bytes: the value fills indices 0 to 3 and indices 4 to 15
     * are zeroed. Using >> here instead of >>> gives the same bytes, because the cast keeps only
     * the low eight bits.
     */
    public static void writeIntPadded(byte[] bytes, int data) {
        bytes[0] = ((byte) data);
        bytes[1] = ((byte) (data >> 8));
        bytes[2] = ((byte) (data >> 16));
        bytes[3] = ((byte) (data >> 24));
        bytes[4] = 0;
        bytes[5] = 0;
        bytes[6] = 0;
        bytes[7] = 0;
        bytes[8] = 0;
        bytes[9] = 0;
        bytes[10] = 0;
        bytes[11] = 0;
        bytes[12] = 0;
        bytes[13] = 0;
        bytes[14] = 0;
        bytes[15] = 0;
    }

    public static void writeLong(byte[] bytes, long data) {
        bytes[7] = (byte) (data >>> 56);
        bytes[6] = (byte) (data >>> 48);
        bytes[5] = (byte) (data >>> 40);
        bytes[4] = (byte) (data >>> 32);
        bytes[3] = (byte) (data >>> 24);
        bytes[2] = (byte) (data >>> 16);
        bytes[1] = (byte) (data >>> 8);
        bytes[0] = (byte) (data & 0xFF);
    }

    public static long readLong(byte[] bytes) {
        // Each byte is widened to long before shifting. An int shift by 56 would use only the low
        // five bits of the distance (24), and the high bytes would land in the wrong place.
        long temp = (((long) (bytes[7] & 0xFF) << 56) | ((long) (bytes[6] & 0xFF) << 48)
                | ((long) (bytes[5] & 0xFF) << 40) | ((long) (bytes[4] & 0xFF) << 32)
                | ((long) (bytes[3] & 0xFF) << 24) | ((long) (bytes[2] & 0xFF) << 16)
                | ((long) (bytes[1] & 0xFF) << 8) | ((long) (bytes[0] & 0xFF)));
        return temp;
    }

}
