// Stand-in for Minecraft's NbtElement (class_2520): the common type of the NBT values put into a compound.
package net.minecraft;

public interface class_2520 {
}
