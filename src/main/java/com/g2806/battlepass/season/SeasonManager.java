/*
 * Supplies the active season by loading it as saved state from the overworld, and returns the
 * constructor's default config until load has run. updateSeason replaces the stored season,
 * restarting it from the current time when the id changes or the new config has already ended.
 * isSeasonActiveNow and describeSeasonWindow work from the season's epoch-second bounds, and the
 * description is formatted in the system default time zone.
 */
package com.g2806.battlepass.season;

import com.g2806.battlepass.config.SeasonConfig;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class SeasonManager {
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm z");
    private SeasonRuntimeState runtimeState;
    private final SeasonConfig defaultConfig;

    public SeasonManager(SeasonConfig defaultConfig) {
        this.defaultConfig = defaultConfig;
    }

    public void load(MinecraftServer server) {
        class_3218 overworld = server.method_30002();
        // The type is built from defaultConfig, so its creator starts from the default config, and
        // fromNbt reads any saved season.
        runtimeState = overworld.method_17983().method_17924(
            SeasonRuntimeState.type(defaultConfig),
            SeasonRuntimeState.IDENTIFIER
        );
    }

    public SeasonConfig season() {
        return runtimeState != null ? runtimeState.activeSeason() : defaultConfig;
    }

    public void updateSeason(SeasonConfig config) {
        // Before load has run, updates are dropped silently and are not applied to defaultConfig.
        if (runtimeState == null) {
            return;
        }
        SeasonConfig current = season();
        long now = Instant.now().getEpochSecond();
        boolean seasonChanged = !current.id().equals(config.id());
        // Example: a config with the same id whose end time has already passed gets a new start of
        // now and keeps its duration, so it runs for a fresh durationDays. A config with a
        // different id also starts now, even if its configured start is later.
        boolean alreadyFinished = now > config.endEpochSeconds();
        SeasonConfig adjusted = config;
        if (seasonChanged || alreadyFinished) {
            adjusted = new SeasonConfig(config.id(), config.displayName(), now, config.durationDays());
        }
        runtimeState.updateSeason(adjusted);
    }

    public boolean isSeasonActiveNow() {
        SeasonConfig season = season();
        long now = Instant.now().getEpochSecond();
        // Both bounds are inclusive, so the exact start and end seconds count as active.
        return now >= season.startEpochSeconds() && now <= season.endEpochSeconds();
    }

    public String describeSeasonWindow() {
        SeasonConfig season = season();
        Instant start = Instant.ofEpochSecond(season.startEpochSeconds());
        Instant end = Instant.ofEpochSecond(season.endEpochSeconds());
        return FORMATTER.format(start.atZone(ZoneId.systemDefault())) + " -> " + FORMATTER.format(end.atZone(ZoneId.systemDefault()));
    }
}
