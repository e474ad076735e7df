// Stand-in for Minecraft's NbtCompound (class_2487): named NBT values; missing keys read as zero, "" or empty.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
    final Map<String, Object> values = new LinkedHashMap<>();

    public int method_10550(String key) {
        // A value stored as a long reads as 0 here, whereas the game converts any stored number to
        // int.
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public long method_10537(String key) {
        // A value stored as an int reads as 0L here, whereas the game converts any stored number
        // to long.
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 value ? value : new class_2487();
    }

    public void method_10566(String key, class_2520 element) {
        values.put(key, element);
    }

    public int[] method_10561(String key) {
        return values.get(key) instanceof class_2495 value ? value.values() : new int[0];
    }

    // putUuid: stored as four ints, as the game does
    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        method_10566(key, new class_2495(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public UUID method_25926(String key) {
        int[] ints = method_10561(key);
        if (ints.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + ints.length + ".");
        }
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }
}
