/*
 * Registers the battle pass player-facing packets and builds what the server sends to each client.
 * registerPayloads declares three server-to-client and two client-to-server payload types, and
 * routes claim requests to Gbattlepass.BATTLE_PASS_MANAGER. sync turns the manager's config and
 * one player's progress into a BattlePassSnapshotPayload, resolving each level's reward ids
 * through the reward registry into display data. sendLevelUpToast and sendSeasonTimeRemaining wrap
 * single values into their payloads.
 */
package com.g2806.battlepass.network;

import com.g2806.battlepass.Gbattlepass;
import com.g2806.battlepass.client.PremiumClientAccessHelper;
import com.g2806.battlepass.config.LevelConfig;
import com.g2806.battlepass.config.RewardConfig;
import com.g2806.battlepass.core.BattlePassManager;
import com.g2806.battlepass.core.BattlePassPremiumAccess;
import com.g2806.battlepass.progress.PlayerBattlePassProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class BattlePassNetworkingHelper {

    private BattlePassNetworkingHelper() {
    }

    /**
     * Call once at startup: every payload type here must be registered before it can be sent or
     * received.
     */
    public static void registerPayloads() {
        PayloadTypeRegistry.playS2C().register(BattlePassSnapshotPayload.ID, BattlePassSnapshotPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(LevelUpToastPayload.ID, LevelUpToastPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SeasonTimeRemainingPayload.ID, SeasonTimeRemainingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimLevelPayload.ID, ClaimLevelPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimAllLevelsPayload.ID, ClaimAllLevelsPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(ClaimLevelPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            if (player == null) {
                return;
            }
            // The claim runs as a task on player.field_13995. The manager is read inside the task,
            // so a request that arrives while it is null is dropped without a reply.
            player.field_13995.execute(() -> {
                if (Gbattlepass.BATTLE_PASS_MANAGER != null) {
                    Gbattlepass.BATTLE_PASS_MANAGER.claimLevel(player, payload.level());
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(ClaimAllLevelsPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            if (player == null) {
                return;
            }
            player.field_13995.execute(() -> {
                if (Gbattlepass.BATTLE_PASS_MANAGER != null) {
                    Gbattlepass.BATTLE_PASS_MANAGER.claimAllLevels(player);
                }
            });
        });
    }

    /**
     * Precondition: the config has at least one level. orElse evaluates its argument eagerly, so
     * an empty level list makes sortedLevels.get(-1) throw even when the filter would match.
     * Sorting by level number makes both nextLevelXp and the sent level list ascending, whatever
     * order the config uses.
     */
    public static void sync(class_3222 player, BattlePassManager manager, PlayerBattlePassProgress progress) {
        List<LevelConfig> sortedLevels = manager.config().levels().stream()
                .sorted(Comparator.comparingInt(LevelConfig::level))
                .toList();

        // nextLevelXp is the requirement of the first level above the player's level. For levels
        // 1, 2, 3 and progress level 1 it is requiredXp(level 2). At or past level 3 it falls back
        // to the last level's requirement.
        int nextLevelXp = sortedLevels.stream()
                .filter(level -> level.level() > progress.level())
                .map(manager::requiredXp)
                .findFirst()
                .orElse(manager.requiredXp(sortedLevels.get(sortedLevels.size() - 1)));

        // Build full level data with rewards
        List<BattlePassSnapshotPayload.LevelData> levelData = sortedLevels.stream()
                .map(level -> new BattlePassSnapshotPayload.LevelData(
                        level.level(),
                        manager.requiredXp(level),
                        describeRewards(manager, level)
                ))
                .toList();

        // Create mutable list for claimed levels and add premium marker if applicable
        List<Integer> claimedLevels = new ArrayList<>(progress.claimedLevels());
        // Premium access rides inside claimedLevels as
        // PremiumClientAccessHelper.PREMIUM_ACCESS_SENTINEL, not as its own field. A reader has to
        // treat that value as a flag, not a level. Adding it to the copy leaves
        // progress.claimedLevels() unchanged.
        if (BattlePassPremiumAccess.hasPremiumAccess(player)) {
            claimedLevels.add(PremiumClientAccessHelper.PREMIUM_ACCESS_SENTINEL);
        }
        // The sort runs after the sentinel is added, so the sentinel sits wherever its value falls
        // among real level numbers.
        Collections.sort(claimedLevels);

        ServerPlayNetworking.send(player, new BattlePassSnapshotPayload(
                manager.currentSeason().id(),
                manager.currentSeason().displayName(),
                manager.currentSeason().endEpochSeconds(),
                progress.level(),
                progress.xp(),
                nextLevelXp,
                claimedLevels,
                levelData
        ));
    }

    public static void sendLevelUpToast(class_3222 player, int level) {
        ServerPlayNetworking.send(player, new LevelUpToastPayload(level));
    }

    /**
     * Sends the end time as given; no remaining duration is computed on the server.
     */
    public static void sendSeasonTimeRemaining(class_3222 player, String seasonName, long seasonEndEpoch) {
        ServerPlayNetworking.send(player, new SeasonTimeRemainingPayload(seasonName, seasonEndEpoch));
    }

    /**
     * Keeps the config's reward order for each level.
     */
    private static List<BattlePassSnapshotPayload.RewardData> describeRewards(BattlePassManager manager, LevelConfig level) {
        return level.rewardIds().stream()
                .map(rewardId -> describeReward(manager, rewardId))
                .filter(Objects::nonNull)
                .toList();
    }

    /**
     * Unresolvable ids still yield an entry. The type is "unknown" when there is no registry and
     * "missing" when the registry lacks the id. Both use the id as label, with no item and a count
     * of 0.
     */
    private static BattlePassSnapshotPayload.RewardData describeReward(BattlePassManager manager, String rewardId) {
        if (manager.rewardRegistry() == null) {
            return new BattlePassSnapshotPayload.RewardData(rewardId, "unknown", rewardId, null, 0);
        }

        return manager.rewardRegistry().findReward(rewardId)
                .map(config -> createRewardData(rewardId, config))
                .orElseGet(() -> new BattlePassSnapshotPayload.RewardData(rewardId, "missing", rewardId, null, 0));
    }

    private static BattlePassSnapshotPayload.RewardData createRewardData(String rewardId, RewardConfig config) {
        // The type is sent as the enum constant's name string.
        String type = config.type().name();
        String itemId = config.itemId();
        // The count is clamped to at least 1, so a configured 0 or -3 is sent as 1. Only the
        // placeholder entries above send 0.
        int itemCount = Math.max(1, config.itemCount());
        
        // Prefer the display label if set
        String label = config.displayLabel();
        if (label == null || label.isBlank()) {
            // Fall back to the command, then the Pokemon species, then the reward id
            if (config.command() != null && !config.command().isBlank()) {
                label = config.command();
            } else if (config.pokemonSpecies() != null && !config.pokemonSpecies().isBlank()) {
                label = config.pokemonSpecies();
            } else {
                label = rewardId;
            }
        }
        return new BattlePassSnapshotPayload.RewardData(rewardId, type, label, itemId, itemCount);
    }
}
