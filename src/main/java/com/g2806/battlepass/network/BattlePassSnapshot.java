/*
 * Plain record holding a season's id, name and end time, one player's level and XP figures, and
 * the full LevelConfig list. It has no codec of its own.
 */
package com.g2806.battlepass.network;

import com.g2806.battlepass.config.LevelConfig;

import java.util.List;

public record BattlePassSnapshot(
        String seasonId,
        String seasonName,
        long seasonEndEpoch,
        int currentLevel,
        int currentXp,
        int nextLevelXp,
        List<LevelConfig> levels
) {}
