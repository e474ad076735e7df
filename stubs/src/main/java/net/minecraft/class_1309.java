// Stand-in for Minecraft's LivingEntity (class_1309): an entity that can die, such as a mob.
package net.minecraft;

public class class_1309 extends class_1297 {
}
