// Stand-in for Minecraft's NbtIo (class_2507): reads and writes a compound as gzipped binary NBT.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private static final byte END = 0;
    private static final byte INT = 3;
    private static final byte LONG = 4;
    private static final byte STRING = 8;
    private static final byte COMPOUND = 10;
    private static final byte INT_ARRAY = 11;

    private class_2507() {
    }

    // writeCompressed
    public static void method_30614(class_2487 nbt, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(COMPOUND);
            out.writeUTF("");
            writeCompound(out, nbt);
        }
    }

    // readCompressed
    public static class_2487 method_30613(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            if (in.readByte() != COMPOUND) {
                throw new IOException("Root tag must be a named compound tag");
            }
            in.readUTF();
            return readCompound(in);
        }
    }

    private static void writeCompound(DataOutputStream out, class_2487 nbt) throws IOException {
        for (Map.Entry<String, Object> entry : nbt.values.entrySet()) {
            Object value = entry.getValue();
            // Only int, long, string, compound and int-array tags are written, while the game's
            // format also has byte, short, float, double, list and other array tags.
            byte type = value instanceof Integer ? INT : value instanceof Long ? LONG : value instanceof String ? STRING
                    : value instanceof class_2487 ? COMPOUND : INT_ARRAY;
            out.writeByte(type);
            out.writeUTF(entry.getKey());
            switch (type) {
                case INT -> out.writeInt((Integer) value);
                case LONG -> out.writeLong((Long) value);
                case STRING -> out.writeUTF((String) value);
                case COMPOUND -> writeCompound(out, (class_2487) value);
                default -> {
                    int[] ints = ((class_2495) value).values();
                    out.writeInt(ints.length);
                    for (int i : ints) {
                        out.writeInt(i);
                    }
                }
            }
        }
        out.writeByte(END);
    }

    private static class_2487 readCompound(DataInputStream in) throws IOException {
        class_2487 nbt = new class_2487();
        for (byte type = in.readByte(); type != END; type = in.readByte()) {
            String key = in.readUTF();
            nbt.values.put(key, switch (type) {
                case INT -> in.readInt();
                case LONG -> in.readLong();
                case STRING -> in.readUTF();
                case COMPOUND -> readCompound(in);
                case INT_ARRAY -> {
                    int[] ints = new int[in.readInt()];
                    for (int i = 0; i < ints.length; i++) {
                        ints[i] = in.readInt();
                    }
                    yield new class_2495(ints);
                }
                // Tag types outside those five throw here, whereas the game reads every NBT type.
                default -> throw new IOException("Unknown NBT tag type " + type);
            });
        }
        return nbt;
    }
}
