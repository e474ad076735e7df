// Stand-in for Minecraft's PacketByteBuf (class_2540): a growable byte buffer with the game's wire encodings.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] bytes;
    private int writerIndex;
    private int readerIndex;

    public class_2540() {
        this(new byte[0]);
    }

    public class_2540(byte[] data) {
        this.bytes = data.clone();
        this.writerIndex = data.length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, writerIndex);
    }

    // writeVarInt: 7 bits a byte, low bits first; negative values take five bytes
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    // readVarInt
    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte next = readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    // writeString: UTF-8 bytes after their VarInt length
    public class_2540 method_10814(String value) {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        method_10804(data.length);
        for (byte b : data) {
            writeByte(b);
        }
        return this;
    }

    // readString
    public String method_19772() {
        // No length cap is applied here, whereas the game's readString and writeString refuse
        // strings over 32767 characters.
        int length = method_10816();
        ensureReadable(length);
        String value = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return value;
    }

    // writeLong
    public class_2540 method_52974(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            writeByte((int) (value >>> shift));
        }
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (readByte() & 0xFF);
        }
        return value;
    }

    // writeBoolean
    public class_2540 method_52964(boolean value) {
        writeByte(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    private void writeByte(int value) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(16, bytes.length * 2));
        }
        bytes[writerIndex++] = (byte) value;
    }

    private byte readByte() {
        ensureReadable(1);
        return bytes[readerIndex++];
    }

    private void ensureReadable(int length) {
        if (readerIndex + length > writerIndex) {
            throw new IndexOutOfBoundsException("Not enough bytes in buffer: need " + length + " at " + readerIndex + " of " + writerIndex);
        }
    }
}
