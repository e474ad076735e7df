/*
 * Holds the active season config as saved state; method_75 writes it under the keys Id, Name,
 * Start and Duration, and fromNbt rebuilds it from them. type pairs fromNbt with a creator that
 * starts from a given default config. updateSeason replaces the season and then calls method_80.
 */
package com.g2806.battlepass.season;

import com.g2806.battlepass.config.SeasonConfig;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

public class SeasonRuntimeState extends class_18 {
    public static final String IDENTIFIER = "gbattlepass_season";

    private SeasonConfig activeSeason;

    public SeasonRuntimeState(SeasonConfig season) {
        this.activeSeason = season;
    }

    public static SeasonRuntimeState fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        // Only these four values are stored, so the season is rebuilt entirely through the
        // four-argument SeasonConfig constructor; Start is kept as a long in epoch seconds and
        // Duration as an int.
        SeasonConfig season = new SeasonConfig(
            nbt.method_10558("Id"),
            nbt.method_10558("Name"),
            nbt.method_10537("Start"),
            nbt.method_10550("Duration")
        );
        return new SeasonRuntimeState(season);
    }

    public static class_18.class_8645<SeasonRuntimeState> type(SeasonConfig defaultConfig) {
        return new class_18.class_8645<>(() -> new SeasonRuntimeState(defaultConfig), SeasonRuntimeState::fromNbt, null);
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        nbt.method_10582("Id", activeSeason.id());
        nbt.method_10582("Name", activeSeason.displayName());
        nbt.method_10544("Start", activeSeason.startEpochSeconds());
        nbt.method_10569("Duration", activeSeason.durationDays());
        return nbt;
    }

    public SeasonConfig activeSeason() {
        return activeSeason;
    }

    public void updateSeason(SeasonConfig season) {
        // Replacing the whole config without calling method_80 would leave this change out of the
        // call that follows every other update here.
        this.activeSeason = season;
        method_80();
    }
}
