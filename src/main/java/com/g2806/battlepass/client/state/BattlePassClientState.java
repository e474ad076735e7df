/*
 * Holds the latest battle pass data the client has received as one record snapshot in static
 * fields, and update replaces that snapshot wholesale. Each update also bumps a revision counter,
 * so a reader can tell that a new snapshot arrived by comparing the number it last saw. The nested
 * records describe season timing, the player's progress and the reward entries attached to each
 * level.
 */
package com.g2806.battlepass.client.state;

import com.g2806.battlepass.config.RewardConfig;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

@Environment(EnvType.CLIENT)
public final class BattlePassClientState {
    /**
     * Starts as EMPTY, so snapshot() has a value to return before the first update.
     */
    private static BattlePassSnapshot snapshot = BattlePassSnapshot.EMPTY;
    private static int revision = 0;

    private BattlePassClientState() {
    }

    public static void update(BattlePassSnapshot newSnapshot) {
        snapshot = newSnapshot;
        // Incremented on every call, even when the same snapshot object is passed again.
        revision++;
    }

    public static BattlePassSnapshot snapshot() {
        return snapshot;
    }

    public static int revision() {
        return revision;
    }

    @Environment(EnvType.CLIENT)
    public record BattlePassSnapshot(
            String seasonId,
            String seasonName,
            long seasonEndEpoch,
            int currentLevel,
            int currentXp,
            int nextLevelXp,
            Set<Integer> claimedLevels,
            List<LevelEntry> levels
    ) {
        /**
         * The end epoch is read from the clock once, when the record class initializes, and the
         * placeholder keeps that value afterwards.
         */
        private static final BattlePassSnapshot EMPTY = new BattlePassSnapshot(
                "none",
                "No Season",
                Instant.now().getEpochSecond(),
                1,
                0,
                100,
                Set.of(),
                List.of()
        );

        /**
         * Returns a read-only view over the stored list, not a copy, so changes made through the
         * original list reference still show through; claimedLevels and rewards behave the same
         * way.
         */
        public List<LevelEntry> levels() {
            return Collections.unmodifiableList(levels);
        }

        public Set<Integer> claimedLevels() {
            return Collections.unmodifiableSet(claimedLevels);
        }
    }

    @Environment(EnvType.CLIENT)
    public record LevelEntry(int level, int requiredXp, List<RewardEntry> rewards) {
        public List<RewardEntry> rewards() {
            return Collections.unmodifiableList(rewards);
        }
    }

    @Environment(EnvType.CLIENT)
    public record RewardEntry(
            String id,
            RewardConfig.RewardType type,
            String label,
            class_1799 stack
    ) {
    }
}
