// Stand-in for Minecraft's World (class_1937): the base type of worlds.
package net.minecraft;

public abstract class class_1937 {
}
