/*
 * Selects whether every level uses one XP cost; uniformDefault is uniform at 500.
 */
package com.g2806.battlepass.config;

public record LevelScalingConfig(boolean useUniformXpPerLevel, int xpPerLevel) {

    public static LevelScalingConfig uniformDefault() {
        return new LevelScalingConfig(true, 500);
    }

    public int normalizedXpPerLevel() {
        return Math.max(0, xpPerLevel);
    }
}
