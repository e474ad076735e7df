/*
 * Describes one level: a positive level number, a non-negative XP requirement, and reward IDs,
 * where null becomes an empty list, exposed read-only.
 */
package com.g2806.battlepass.config;

import java.util.Collections;
import java.util.List;

public record LevelConfig(int level, int requiredXp, List<String> rewardIds) {

    public LevelConfig {
        if (level <= 0) {
            throw new IllegalArgumentException("Level index must be positive");
        }
        if (requiredXp < 0) {
            throw new IllegalArgumentException("Required XP must be non-negative");
        }
        rewardIds = rewardIds == null ? List.of() : rewardIds;
    }

    public List<String> rewardIds() {
        return Collections.unmodifiableList(rewardIds);
    }
}
