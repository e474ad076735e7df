// Stand-in for Minecraft's BlockEntity (class_2586): a block's extra data; the stand-in world has none.
package net.minecraft;

public abstract class class_2586 {
}
