/*
 * Keeps each player's battle pass progress in a map keyed by player UUID and saves it to a tag as
 * a "Size" count plus entries "Entry0", "Entry1" and so on. method_75 writes that layout and
 * fromNbt rebuilds the map from it. TYPE pairs create with fromNbt for whoever loads this state.
 * getOrCreate is the lookup path, and it resets a player's record when the stored season id
 * differs from the requested one.
 */
package com.g2806.battlepass.progress;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

public class BattlePassProgressState extends class_18 {
    public static final String IDENTIFIER = "gbattlepass_progress";
    public static final class_18.class_8645<BattlePassProgressState> TYPE = new class_18.class_8645<>(BattlePassProgressState::create, BattlePassProgressState::fromNbt, null);

    private final Map<UUID, PlayerBattlePassProgress> progressByPlayer = new HashMap<>();

    public static BattlePassProgressState create() {
        return new BattlePassProgressState();
    }

    public static BattlePassProgressState fromNbt(class_2487 tag, class_7225.class_7874 registryLookup) {
        BattlePassProgressState state = new BattlePassProgressState();
        // Entries are read by index from zero up to Size, so the keys written by method_75 must
        // stay contiguous; if a UUID appears twice, the later entry replaces the earlier one.
        int size = tag.method_10550("Size");
        for (int i = 0; i < size; i++) {
            class_2487 entry = tag.method_10562("Entry" + i);
            PlayerBattlePassProgress progress = PlayerBattlePassProgress.fromNbt(entry);
            state.progressByPlayer.put(progress.playerId(), progress);
        }
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        nbt.method_10569("Size", progressByPlayer.size());
        // The index is a plain counter because HashMap iteration order is arbitrary; fromNbt
        // depends only on the count and on the keys being contiguous, not on which player gets
        // which index.
        int index = 0;
        for (PlayerBattlePassProgress progress : progressByPlayer.values()) {
            nbt.method_10566("Entry" + index, progress.toNbt());
            index++;
        }
        return nbt;
    }

    public PlayerBattlePassProgress getOrCreate(UUID playerId, String seasonId) {
        PlayerBattlePassProgress progress = progressByPlayer.computeIfAbsent(playerId, uuid -> new PlayerBattlePassProgress(uuid, seasonId));
        // Example: a record stored for season "s1" but requested with "s2" is reset to level 1, 0
        // XP and no claimed levels, and method_80 is then called. A record just created by
        // computeIfAbsent already has the requested id and skips this block.
        if (!progress.seasonId().equals(seasonId)) {
            progress.setSeasonId(seasonId);
            progress.setLevel(1);
            progress.setXp(0);
            progress.claimedLevels().clear();
            method_80();
        }
        return progress;
    }

    /**
     * Returns the live map, so changes made through it go straight into this state.
     */
    public Map<UUID, PlayerBattlePassProgress> progressByPlayer() {
        return progressByPlayer;
    }
}
