/*
 * Holds one player's season id, XP, level and claimed levels, and converts them to and from a tag
 * with the keys PlayerUUID, SeasonId, Xp, Level and an optional Claimed int array. A new record
 * starts at level 1 with 0 XP. The setters keep the level at 1 or more and the XP at 0 or more.
 */
package com.g2806.battlepass.progress;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2495;

public class PlayerBattlePassProgress {
    private final UUID playerId;
    private String seasonId;
    private int xp;
    private int level;
    private final Set<Integer> claimedLevels = new HashSet<>();

    public PlayerBattlePassProgress(UUID playerId, String seasonId) {
        this.playerId = playerId;
        this.seasonId = seasonId;
        this.level = 1;
        this.xp = 0;
    }

    public static PlayerBattlePassProgress fromNbt(class_2487 nbt) {
        UUID playerId = nbt.method_25926("PlayerUUID");
        String seasonId = nbt.method_10558("SeasonId");
        PlayerBattlePassProgress progress = new PlayerBattlePassProgress(playerId, seasonId);
        // These fields are assigned directly, so values read from the tag bypass the clamping in
        // setXp and setLevel.
        progress.xp = nbt.method_10550("Xp");
        progress.level = nbt.method_10550("Level");
        // Claimed is written only when the set is non-empty, so a missing key means no levels have
        // been claimed.
        if (nbt.method_10545("Claimed")) {
            int[] values = nbt.method_10561("Claimed");
            for (int value : values) {
                progress.claimedLevels.add(value);
            }
        }
        return progress;
    }

    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_25927("PlayerUUID", playerId);
        nbt.method_10582("SeasonId", seasonId);
        nbt.method_10569("Xp", xp);
        nbt.method_10569("Level", level);
        if (!claimedLevels.isEmpty()) {
            // HashSet order is not fixed, so the array order can differ between saves; fromNbt
            // reads the values back into a set, where order does not matter.
            int[] values = claimedLevels.stream().mapToInt(Integer::intValue).toArray();
            nbt.method_10566("Claimed", new class_2495(values));
        }
        return nbt;
    }

    public UUID playerId() {
        return playerId;
    }

    public String seasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public int xp() {
        return xp;
    }

    public void setXp(int xp) {
        // Example: setXp(-5) stores 0, and setLevel(0) stores 1.
        this.xp = Math.max(0, xp);
    }

    public int level() {
        return level;
    }

    public void setLevel(int level) {
        this.level = Math.max(1, level);
    }

    /**
     * Returns the live set; callers add or clear claimed levels through it, as getOrCreate does
     * when the season changes.
     */
    public Set<Integer> claimedLevels() {
        return claimedLevels;
    }
}
