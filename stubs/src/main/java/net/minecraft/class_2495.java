// Stand-in for Minecraft's NbtIntArray (class_2495): an NBT int array.
package net.minecraft;

public record class_2495(int[] values) implements class_2520 {
}
