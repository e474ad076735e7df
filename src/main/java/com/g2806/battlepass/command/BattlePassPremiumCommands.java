/*
 * Adds /gbp premium add, remove and list, each for admins only, backed by a plain text file of
 * player names or UUIDs under the Fabric config directory. Each command first ensures the file
 * exists and reads it whole; add and remove then write it back and call syncAllPlayers through
 * sync. Names are matched trimmed and case-insensitively, and lines starting with # are treated as
 * comments. As its own ModInitializer it registers independently of BattlePassCommands, and its
 * gbp literal merges with the one registered there.
 */
package com.g2806.battlepass.command;

import com.g2806.battlepass.Gbattlepass;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class BattlePassPremiumCommands implements ModInitializer {

    private static final String PLAYER_ARG = "player";

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    private static void register(CommandDispatcher<class_2168> dispatcher) {
        // requires on premium hides all three subcommands from non-admins; each handler still
        // calls requireAdmin so a denial is reported.
        dispatcher.register(class_2170.method_9247("gbp")
                .then(class_2170.method_9247("premium")
                        .requires(BattlePassPermissions::isAdmin)
                        .then(class_2170.method_9247("add")
                                .then(class_2170.method_9244(PLAYER_ARG, StringArgumentType.word())
                                        .executes(BattlePassPremiumCommands::addPremium)))
                        .then(class_2170.method_9247("remove")
                                .then(class_2170.method_9244(PLAYER_ARG, StringArgumentType.word())
                                        .executes(BattlePassPremiumCommands::removePremium)))
                        .then(class_2170.method_9247("list")
                                .executes(BattlePassPremiumCommands::listPremium))));
    }

    private static int addPremium(CommandContext<class_2168> context) {
        if (!BattlePassPermissions.requireAdmin(context.getSource())) {
            return 0;
        }
        String player = cleanPlayerName(StringArgumentType.getString(context, PLAYER_ARG));
        if (player.isEmpty()) {
            error(context, "Player name cannot be empty.");
            return 0;
        }
        try {
            // ensureFileExists must run before readAllLines, which would throw on a missing file.
            ensureFileExists();
            List<String> lines = Files.readAllLines(resolveFile(), StandardCharsets.UTF_8);
            String normalized = normalize(player);
            for (String line : lines) {
                // The comparison is trimmed and lower-case, so an existing line ' Abc ' blocks
                // adding 'abc'; in that case the command still syncs and returns 1 without
                // writing.
                if (normalize(line).equals(normalized)) {
                    feedback(context, player + " already has premium battle pass access.");
                    sync(context);
                    return 1;
                }
            }
            // The separator goes before the name because each append leaves the file without a
            // trailing newline. The header from ensureFileExists does end in one, so the first
            // append leaves a blank line, which listPremium skips.
            Files.writeString(resolveFile(), System.lineSeparator() + player, StandardCharsets.UTF_8,
                    StandardOpenOption.APPEND);
            feedback(context, "Granted premium battle pass access to " + player + ".");
            sync(context);
            return 1;
        } catch (IOException exception) {
            error(context, "Failed to update premium-players.txt: " + exception.getMessage());
            return 0;
        }
    }

    private static int removePremium(CommandContext<class_2168> context) {
        if (!BattlePassPermissions.requireAdmin(context.getSource())) {
            return 0;
        }
        String player = cleanPlayerName(StringArgumentType.getString(context, PLAYER_ARG));
        if (player.isEmpty()) {
            error(context, "Player name cannot be empty.");
            return 0;
        }
        try {
            ensureFileExists();
            Path file = resolveFile();
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            String normalized = normalize(player);
            List<String> retained = new ArrayList<>();
            boolean removed = false;
            for (String line : lines) {
                // Every matching non-comment line is dropped, so duplicates of the name are all
                // removed in one call; comments and all other lines are kept in order.
                if (!line.trim().startsWith("#") && normalize(line).equals(normalized)) {
                    removed = true;
                    continue;
                }
                retained.add(line);
            }
            // The file is rewritten even when nothing matched, with each retained line followed by
            // the platform line separator.
            Files.write(file, retained, StandardCharsets.UTF_8);
            feedback(context, removed
                    ? "Removed premium battle pass access from " + player + "."
                    : player + " was not listed as a premium battle pass player.");
            sync(context);
            return 1;
        } catch (IOException exception) {
            error(context, "Failed to update premium-players.txt: " + exception.getMessage());
            return 0;
        }
    }

    private static int listPremium(CommandContext<class_2168> context) {
        if (!BattlePassPermissions.requireAdmin(context.getSource())) {
            return 0;
        }
        try {
            ensureFileExists();
            List<String> players = new ArrayList<>();
            // Only trimmed, non-empty, non-# lines are listed, in their written case; duplicates
            // appear again, and this command does no sync.
            for (String line : Files.readAllLines(resolveFile(), StandardCharsets.UTF_8)) {
                String trimmed = line.trim();
                if (!trimmed.isEmpty() && !trimmed.startsWith("#")) {
                    players.add(trimmed);
                }
            }
            feedback(context, players.isEmpty()
                    ? "No premium battle pass players are currently listed."
                    : "Premium battle pass players (" + players.size() + "): " + String.join(", ", players));
            return 1;
        } catch (IOException exception) {
            error(context, "Failed to read premium-players.txt: " + exception.getMessage());
            return 0;
        }
    }

    private static String cleanPlayerName(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * This is the matching key for names: trimmed and lower-cased with Locale.ROOT, so the result
     * does not depend on the server's default locale.
     */
    private static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    private static void feedback(CommandContext<class_2168> context, String message) {
        context.getSource().method_9226(() -> class_2561.method_43470(message), true);
    }

    private static void error(CommandContext<class_2168> context, String message) {
        context.getSource().method_9213(class_2561.method_43470(message));
    }

    /**
     * Runs only if the shared manager is set, and swallows any Throwable so a failing sync never
     * changes the outcome reported for a file edit that has already succeeded.
     */
    private static void sync(CommandContext<class_2168> context) {
        try {
            if (Gbattlepass.BATTLE_PASS_MANAGER != null) {
                Gbattlepass.BATTLE_PASS_MANAGER.syncAllPlayers(context.getSource().method_9211());
            }
        } catch (Throwable ignored) {}
    }

    private static void ensureFileExists() throws IOException {
        Path dir = resolveDir();
        Path file = resolveFile();
        Files.createDirectories(dir);
        if (!Files.exists(file)) {
            // The header is written only when the file is absent; each of its lines starts with #,
            // so list and remove skip them.
            Files.write(file, List.of(
                    "# One player name or UUID per line.",
                    "# Players listed here can claim premium battle pass rewards.",
                    "# Example:",
                    "# ExamplePlayer",
                    "# 123e4567-e89b-12d3-a456-426614174000"
            ), StandardCharsets.UTF_8);
        }
    }

    private static Path resolveDir() {
        // The path is resolved on every call from the Fabric config directory, so all three
        // commands read and write the same file.
        return FabricLoader.getInstance().getConfigDir().resolve("PokeIslesBattlePass");
    }

    private static Path resolveFile() {
        return resolveDir().resolve("premium-players.txt");
    }
}
