/*
 * Carries the player who receives a reward and the level value that goes with that grant.
 */
package com.g2806.battlepass.reward;

import net.minecraft.class_3222;

public record RewardContext(class_3222 player, int levelReached) {}
