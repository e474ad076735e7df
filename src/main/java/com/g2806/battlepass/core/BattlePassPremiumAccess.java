/*
 * Decides premium access by matching a player against a plain text list in the config
 * subdirectory, reread on every check. hasPremiumAccess first writes a commented template if the
 * file is absent. It then loads the non-blank, non-comment lines in lowercase and looks for either
 * the method_5667 value or the profile name. I/O errors are swallowed, which leaves the set empty
 * so no one matches.
 */
package com.g2806.battlepass.core;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

public final class BattlePassPremiumAccess {

    private static final String FILE_NAME = "premium-players.txt";

    private BattlePassPremiumAccess() {
    }

    /**
     * Matching ignores case because both sides are trimmed and lowercased. A null profile yields
     * an empty name key, which is never looked up, so only the method_5667 value can match.
     */
    public static boolean hasPremiumAccess(class_3222 player) {
        if (player == null) {
            return false;
        }

        ensureFileExists();

        Set<String> entries = loadEntries();
        if (entries.isEmpty()) {
            return false;
        }

        String uuidKey = String.valueOf(player.method_5667()).trim().toLowerCase(Locale.ROOT);
        GameProfile profile = player.method_7334();
        String nameKey = profile == null ? "" : String.valueOf(profile.getName()).trim().toLowerCase(Locale.ROOT);

        return entries.contains(uuidKey) || (!nameKey.isEmpty() && entries.contains(nameKey));
    }

    /**
     * Trimming runs before the comment filter, so an indented line such as "  # note" is still
     * skipped, and a padded name still matches.
     */
    private static Set<String> loadEntries() {
        try {
            return Files.readAllLines(resolveFile(), StandardCharsets.UTF_8).stream()
                    .map(String::trim)
                    .filter(s -> !s.isEmpty())
                    .filter(s -> !s.startsWith("#"))
                    .map(s -> s.toLowerCase(Locale.ROOT))
                    .collect(Collectors.toSet());
        } catch (IOException ignored) {
            return Set.of();
        }
    }

    /**
     * The template is written only when the file is absent, so existing entries are never
     * overwritten.
     */
    private static void ensureFileExists() {
        Path path = resolveDir();
        Path file = resolveFile();
        try {
            if (!Files.exists(path)) {
                Files.createDirectories(path);
            }
            if (!Files.exists(file)) {
                Files.write(file, List.of(
                        "# One player name or UUID per line.",
                        "# Players listed here can claim premium battle pass rewards.",
                        "# Example:",
                        "# ExamplePlayer",
                        "# 123e4567-e89b-12d3-a456-426614174000"
                ), StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {
            // If this fails we simply treat everyone as non-premium.
        }
    }

    private static Path resolveDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("PokeIslesBattlePass");
    }

    private static Path resolveFile() {
        return resolveDir().resolve(FILE_NAME);
    }
}
