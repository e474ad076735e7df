// Stand-in for Minecraft's Items (class_1802): the item constants the mod uses.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792(class_2960.method_60655("minecraft", "air")); // AIR

    private class_1802() {
    }
}
