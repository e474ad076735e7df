/*
 * Holds each player's battle pass progress for the current season and applies every change to it.
 * XP awards and admin edits recompute the level from the configured levels, and claims are checked
 * by refusal before grant hands their reward ids to the RewardRegistry. All progress comes from
 * progressState, which attach fills; before that getProgress is empty and every per-player
 * operation silently does nothing. Each mutating path ends in changed, which calls the state's
 * method_80 and syncs the player's client, so callers never sync on their own.
 */
package com.g2806.battlepass.core;

import com.g2806.battlepass.config.BattlePassConfig;
import com.g2806.battlepass.config.LevelConfig;
import com.g2806.battlepass.config.LevelScalingConfig;
import com.g2806.battlepass.config.SeasonConfig;
import com.g2806.battlepass.network.BattlePassNetworkingHelper;
import com.g2806.battlepass.progress.BattlePassProgressState;
import com.g2806.battlepass.progress.PlayerBattlePassProgress;
import com.g2806.battlepass.reward.RewardContext;
import com.g2806.battlepass.reward.RewardRegistry;
import com.g2806.battlepass.season.SeasonManager;
import com.g2806.battlepass.xp.XpAward;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps every player's XP, level and claimed rewards for the current season.
 * Free claims are stored as the level number, premium claims as its negative.
 */
public class BattlePassManager {
    /**
     * Reward ids with this prefix belong to the premium track and all others to the free track;
     * trackRewards splits on it, and the ids keep the prefix when they are granted.
     */
    private static final String PREMIUM_PREFIX = "premium:";

    private final BattlePassConfig config;
    private final RewardRegistry rewardRegistry;
    private final SeasonManager seasonManager;
    /**
     * Null until attach runs. It is the only non-final field, so calling attach again replaces the
     * state in use.
     */
    private BattlePassProgressState progressState;

    public BattlePassManager(BattlePassConfig config, RewardRegistry rewardRegistry, SeasonManager seasonManager) {
        this.config = config;
        this.rewardRegistry = rewardRegistry;
        this.seasonManager = seasonManager;
    }

    public void attach(MinecraftServer server) {
        // Must run once the server exists and before any progress call; getProgress checks this
        // field for null.
        progressState = server.method_30002().method_17983().method_17924(
            BattlePassProgressState.TYPE,
            BattlePassProgressState.IDENTIFIER
        );
    }

    public BattlePassConfig config() {
        return config;
    }

    public RewardRegistry rewardRegistry() {
        return rewardRegistry;
    }

    public SeasonConfig currentSeason() {
        return seasonManager.season();
    }

    public Optional<PlayerBattlePassProgress> getProgress(class_3222 player) {
        if (progressState == null) {
            return Optional.empty();
        }
        // The current season's id is passed with the player's key, so the returned record is tied
        // to that season.
        return Optional.of(progressState.getOrCreate(player.method_5667(), currentSeason().id()));
    }

    /** Total XP needed to reach the given level. */
    public int requiredXp(LevelConfig level) {
        LevelScalingConfig scaling = config.levelScaling();
        // With uniform scaling the configured per-level requirements are ignored: level 1 needs 0,
        // and at 500 per level, level 5 needs 500 × 4 = 2000.
        if (scaling.useUniformXpPerLevel()) {
            return scaling.normalizedXpPerLevel() * (level.level() - 1);
        }
        return level.requiredXp();
    }

    public void awardXp(class_3222 player, XpAward award) {
        // Outside the active season time, awards are dropped rather than queued.
        if (!seasonManager.isSeasonActiveNow()) {
            return;
        }
        getProgress(player).ifPresent(progress -> {
            int previousLevel = progress.level();
            progress.setXp(progress.xp() + award.normalizedAmount());
            // The level is always derived from the new total, so one large award can skip several
            // levels, and the toast reports only the final level.
            progress.setLevel(levelForXp(progress.xp()));
            if (progress.level() > previousLevel) {
                BattlePassNetworkingHelper.sendLevelUpToast(player, progress.level());
            }
            changed(player, progress);
        });
    }

    /**
     * Unlike awardXp, this ignores the season window and sends no toast, and the level may go
     * down.
     */
    public void setXp(class_3222 player, int xp) {
        getProgress(player).ifPresent(progress -> {
            progress.setXp(xp);
            progress.setLevel(levelForXp(progress.xp()));
            changed(player, progress);
        });
    }

    public void setLevel(class_3222 player, int level) {
        getProgress(player).ifPresent(progress -> {
            // Clamped to 1..maxLevel; for example, 500 with levels up to 100 becomes 100.
            int target = Math.max(1, Math.min(level, maxLevel()));
            progress.setLevel(target);
            // XP becomes the requirement of the highest configured level at or below the target,
            // or 0 if there is none, so level and XP agree; at 500 per level, target 100 gives 99
            // × 500 = 49500. The level is set directly and not recomputed from this XP.
            progress.setXp(config.levels().stream()
                    .filter(entry -> entry.level() <= target)
                    .max(Comparator.comparingInt(LevelConfig::level))
                    .map(this::requiredXp)
                    .orElse(0));
            changed(player, progress);
        });
    }

    public void addLevels(class_3222 player, int levels) {
        // Goes through setLevel, so the sum is clamped the same way and a negative count lowers
        // the level.
        getProgress(player).ifPresent(progress -> setLevel(player, progress.level() + levels));
    }

    /** A positive level claims its free track, a negative one the premium track of that level. */
    public void claimLevel(class_3222 player, int level) {
        getProgress(player).ifPresent(progress -> {
            // Whether or not the claim is refused, changed still runs, so a refused claim also
            // marks the state and resyncs.
            refusal(player, progress, level).ifPresentOrElse(
                    reason -> tell(player, reason),
                    () -> grant(player, progress, level));
            changed(player, progress);
        });
    }

    public void claimAllLevels(class_3222 player) {
        getProgress(player).ifPresent(progress -> {
            int claimed = 0;
            // Levels go in ascending order with the free claim before the premium one for each,
            // and a refused claim is skipped without a message.
            for (LevelConfig level : sortedLevels()) {
                for (int claim : new int[]{level.level(), -level.level()}) {
                    if (refusal(player, progress, claim).isEmpty()) {
                        grant(player, progress, claim);
                        claimed++;
                    }
                }
            }
            // The message is sent only when nothing at all was granted; changed runs once for the
            // whole batch.
            if (claimed == 0) {
                tell(player, "There are no battle pass rewards to claim right now.");
            }
            changed(player, progress);
        });
    }

    public void syncAllPlayers(MinecraftServer server) {
        server.method_3760().method_14571().forEach(player ->
                getProgress(player).ifPresent(progress -> BattlePassNetworkingHelper.sync(player, this, progress)));
    }

    /**
     * Returns the message to show, or empty when the claim may be granted. The checks run in a
     * fixed order and only the first failing reason is reported, so a premium claim on a locked
     * level says locked rather than naming missing access. Claim -3 checks level 3's premium
     * track.
     */
    private Optional<String> refusal(class_3222 player, PlayerBattlePassProgress progress, int claim) {
        boolean premium = claim < 0;
        int level = Math.abs(claim);
        Optional<LevelConfig> levelConfig = levelConfig(level);
        if (levelConfig.isEmpty()) {
            return Optional.of("Level " + level + " is not part of this battle pass.");
        }
        if (level > progress.level()) {
            return Optional.of("Level " + level + " is still locked.");
        }
        // Claimed entries are signed, so free claim 2 and premium claim -2 are tracked separately.
        if (progress.claimedLevels().contains(claim)) {
            return Optional.of("You already claimed the " + trackName(premium) + " rewards of level " + level + ".");
        }
        if (trackRewards(levelConfig.get(), premium).isEmpty()) {
            return Optional.of("Level " + level + " has no " + trackName(premium) + " rewards.");
        }
        if (premium && !BattlePassPremiumAccess.hasPremiumAccess(player)) {
            return Optional.of("Premium rewards need premium battle pass access.");
        }
        return Optional.empty();
    }

    private void grant(class_3222 player, PlayerBattlePassProgress progress, int claim) {
        int level = Math.abs(claim);
        // Reward ids are granted one by one with the level as context, and the claim is recorded
        // after the loop whatever grantReward did with each id.
        levelConfig(level).map(entry -> trackRewards(entry, claim < 0)).orElse(List.of())
                .forEach(rewardId -> rewardRegistry.grantReward(rewardId, new RewardContext(player, level)));
        progress.claimedLevels().add(claim);
    }

    private Optional<LevelConfig> levelConfig(int level) {
        // If the config lists a level number twice, the first entry wins.
        return config.levels().stream().filter(entry -> entry.level() == level).findFirst();
    }

    private static List<String> trackRewards(LevelConfig level, boolean premium) {
        // A level with only free ids has an empty premium list, which refusal reports as having no
        // rewards.
        return level.rewardIds().stream().filter(id -> id.startsWith(PREMIUM_PREFIX) == premium).toList();
    }

    private static String trackName(boolean premium) {
        return premium ? "premium" : "free";
    }

    private int levelForXp(int xp) {
        // Takes the highest level whose requirement the XP meets rather than stopping at the first
        // gap, so list order does not matter; 1499 at 500 per level meets levels 1, 2 and 3 and
        // gives 3. If nothing qualifies, such as 0 XP when level 1 needs 150, the result is 1.
        return config.levels().stream()
                .filter(level -> requiredXp(level) <= xp)
                .mapToInt(LevelConfig::level)
                .max()
                .orElse(1);
    }

    private int maxLevel() {
        // Falls back to 1 for an empty level list, which keeps setLevel's clamp range valid.
        return config.levels().stream().mapToInt(LevelConfig::level).max().orElse(1);
    }

    private List<LevelConfig> sortedLevels() {
        return config.levels().stream().sorted(Comparator.comparingInt(LevelConfig::level)).toList();
    }

    private void changed(class_3222 player, PlayerBattlePassProgress progress) {
        // Every mutating path ends here, including refused claims.
        progressState.method_80();
        BattlePassNetworkingHelper.sync(player, this, progress);
    }

    private static void tell(class_3222 player, String message) {
        player.method_7353(class_2561.method_43470(message).method_27692(class_124.field_1061), false);
    }
}
