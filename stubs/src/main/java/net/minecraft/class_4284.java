// Stand-in for Minecraft's DataFixTypes (class_4284): the data fixer kind of a saved state; the mod passes none.
package net.minecraft;

public enum class_4284 {
}
