/*
 * Reads, writes and builds the battle pass JSON config with Gson, kept as common.json in a
 * subdirectory of the Fabric config directory. On its first call, loadOrCreate writes and returns
 * a generated default config; after that it parses the existing file. All JSON passes through the
 * private RawConfig mirror: toConfig runs the record's validation, and fromConfig copies a config
 * out for writing. I/O and parse failures surface as IllegalStateException.
 */
package com.g2806.battlepass.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class BattlePassConfigLoader {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private BattlePassConfigLoader() {
    }

    /**
     * An existing but empty file parses to null and is reported as an error rather than
     * regenerated. Validation errors from the record constructor escape as
     * IllegalArgumentException, because the catch covers only IOException and JsonParseException.
     */
    public static BattlePassConfig loadOrCreate() {
        Path configFile = resolveConfigFile();
        if (!Files.exists(configFile)) {
            BattlePassConfig defaultConfig = createDefaultConfig();
            writeConfig(configFile, defaultConfig);
            return defaultConfig;
        }
        try (BufferedReader reader = Files.newBufferedReader(configFile)) {
            RawConfig raw = GSON.fromJson(reader, RawConfig.class);
            if (raw == null) {
                throw new IllegalStateException("Config file is empty");
            }
            return raw.toConfig();
        } catch (IOException | JsonParseException ex) {
            throw new IllegalStateException("Failed to load gbattlepass config", ex);
        }
    }

    public static void saveConfig(BattlePassConfig config) {
        writeConfig(resolveConfigFile(), config);
    }

    public static String serialize(BattlePassConfig config) {
        return GSON.toJson(RawConfig.fromConfig(config));
    }

    /**
     * Gson returns null for an empty payload, which is rejected here just as an empty file is.
     */
    public static BattlePassConfig deserialize(String json) {
        RawConfig raw = GSON.fromJson(json, RawConfig.class);
        if (raw == null) {
            throw new IllegalStateException("Config payload was empty");
        }
        return raw.toConfig();
    }

    /**
     * newBufferedWriter creates or truncates the file, and the parent directory must already
     * exist.
     */
    public static void writeConfig(Path file, BattlePassConfig config) {
        try (BufferedWriter writer = Files.newBufferedWriter(file)) {
            GSON.toJson(RawConfig.fromConfig(config), writer);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to write gbattlepass config", e);
        }
    }

    /**
     * Checks and creates the directory on every call, so both loading and saving can write into
     * it.
     */
    private static Path resolveConfigFile() {
        Path configDir = FabricLoader.getInstance().getConfigDir().resolve("PokeIslesBattlePass");
        if (!Files.exists(configDir)) {
            try {
                Files.createDirectories(configDir);
            } catch (IOException e) {
                throw new IllegalStateException("Unable to create gbattlepass config dir", e);
            }
        }
        return configDir.resolve("common.json");
    }

    /**
     * Builds 100 levels whose XP starts at 150 and rises by 25, so level 2 needs 175 and level 100
     * needs 150 + 99 × 25 = 2625. Levels 50 and 100 also add starter_pokemon, and the season
     * starts now and lasts 90 days.
     */
    private static BattlePassConfig createDefaultConfig() {
        Map<String, RewardConfig> rewards = new HashMap<>();
        rewards.put("starter_item", new RewardConfig(RewardConfig.RewardType.ITEM, "cobblemon:rare_candy", 1, null, null, 0, null));
        rewards.put("trainer_tokens", new RewardConfig(RewardConfig.RewardType.COMMAND,
                null, 0, "give %player% minecraft:emerald 3", null, 0, "Trainer Tokens"));
        rewards.put("starter_pokemon", new RewardConfig(RewardConfig.RewardType.POKEMON,
            null, 0, "/givepokemon %player% bulbasaur level=5", "bulbasaur", 5, "Bulbasaur Lvl 5"));

        List<LevelConfig> levels = new ArrayList<>();
        int baseXp = 150;
        int xpStep = 25;
        int xp = baseXp;
        for (int i = 1; i <= 100; i++) {
            List<String> rewardIds = new ArrayList<>();
            // Every fifth level grants tokens instead of the starter item
            if (i % 5 == 0) {
                rewardIds.add("trainer_tokens");
            } else {
                rewardIds.add("starter_item");
            }
            if (i == 50 || i == 100) {
                rewardIds.add("starter_pokemon");
            }
            levels.add(new LevelConfig(i, xp, rewardIds));
            xp += xpStep;
        }

        SeasonConfig season = new SeasonConfig(
                BattlePassConfig.DEFAULT_SEASON_ID,
                "Season One: Trailblaze",
                Instant.now().getEpochSecond(),
                90
        );

        // The four-argument constructor sets hatch XP to 40.
        XpSourceConfig xpSources = new XpSourceConfig(35, 55, 90, 110);

        return new BattlePassConfig(season, rewards, levels, xpSources, LevelScalingConfig.uniformDefault());
    }

    /**
     * Gson fills these fields by reflection, so JSON keys must match the field names. A missing
     * key stays null and is caught by the record checks, except levelScaling, which falls back to
     * the uniform default.
     */
    private static class RawConfig {
        SeasonConfig season;
        Map<String, RewardConfig> rewards;
        List<LevelConfig> levels;
        XpSourceConfig xpSources;
        LevelScalingConfig levelScaling;

        BattlePassConfig toConfig() {
            LevelScalingConfig scaling = levelScaling == null ? LevelScalingConfig.uniformDefault() : levelScaling;
            return new BattlePassConfig(season, rewards, levels, xpSources, scaling);
        }

        static RawConfig fromConfig(BattlePassConfig config) {
            RawConfig raw = new RawConfig();
            raw.season = config.season();
            raw.rewards = new HashMap<>(config.rewards());
            raw.levels = new ArrayList<>(config.levels());
            raw.xpSources = config.xpSources();
            raw.levelScaling = config.levelScaling();
            return raw;
        }
    }
}
