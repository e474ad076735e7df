// Stand-in for Minecraft's Entity (class_1297): the base type of everything in the world.
package net.minecraft;

public abstract class class_1297 {
}
