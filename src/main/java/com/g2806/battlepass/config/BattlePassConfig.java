/*
 * Holds the whole battle pass configuration and validates it in the compact constructor. A missing
 * season, empty or null rewards or levels, or missing XP sources throw IllegalArgumentException.
 * Null scaling, or uniform scaling with a non-positive XP per level, is replaced by the uniform
 * default, so readers never get null scaling.
 */
package com.g2806.battlepass.config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public record BattlePassConfig(
        SeasonConfig season,
        Map<String, RewardConfig> rewards,
        List<LevelConfig> levels,
        XpSourceConfig xpSources,
        LevelScalingConfig levelScaling
) {

    public static final String DEFAULT_SEASON_ID = "season_one";

    public BattlePassConfig {
        if (season == null) {
            throw new IllegalArgumentException("Season config must not be null");
        }
        if (rewards == null || rewards.isEmpty()) {
            throw new IllegalArgumentException("At least one reward must be configured");
        }
        if (levels == null || levels.isEmpty()) {
            throw new IllegalArgumentException("At least one level must be configured");
        }
        if (xpSources == null) {
            throw new IllegalArgumentException("XP source config must not be null");
        }
        if (levelScaling == null) {
            levelScaling = LevelScalingConfig.uniformDefault();
        }
        // Example: LevelScalingConfig(true, -10) normalizes to 0, fails this check and becomes
        // (true, 500); (false, -10) is kept as given.
        if (levelScaling.useUniformXpPerLevel() && levelScaling.normalizedXpPerLevel() <= 0) {
            levelScaling = LevelScalingConfig.uniformDefault();
        }
    }

    /**
     * Wraps the stored list in a read-only view at each call rather than copying it in the
     * constructor.
     */
    public List<LevelConfig> levels() {
        return Collections.unmodifiableList(levels);
    }

    public Map<String, RewardConfig> rewards() {
        return Collections.unmodifiableMap(rewards);
    }
}
