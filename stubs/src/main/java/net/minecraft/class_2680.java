// Stand-in for Minecraft's BlockState (class_2680): the state of a block, named by the block's id.
package net.minecraft;

public record class_2680(class_2960 block) {
}
