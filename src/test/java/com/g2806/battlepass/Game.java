/*
 * Drives one running game for the tests through typed console lines and reads back everything it
 * printed. All output goes into a single ByteArrayOutputStream that is never cleared, and during
 * returns only the bytes appended while an action ran, which run and click build on. start wipes
 * the config and world folders before starting so a run begins from defaults, while restart keeps
 * them so saved state can be checked. The remaining helpers reach the server's manager for
 * progress and rewrite config files, followed by a console reload.
 */
package com.g2806.battlepass;

import static org.junit.jupiter.api.Assertions.fail;

import com.g2806.battlepass.progress.PlayerBattlePassProgress;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.function.Executable;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

/** Plays the stand-in game from the tests: started once a JVM in an emptied game folder (the working directory). */
final class Game {
    /**
     * Shared by every start and restart; during works on byte offsets into it.
     */
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static Main main;
    /**
     * Holds only what the first start printed, including join messages; restart leaves it
     * unchanged.
     */
    static String startOutput;

    private Game() {
    }

    static void start(boolean ranks) throws Throwable {
        for (String folder : new String[]{"config", "world"}) {
            if (Files.exists(Path.of(folder))) {
                try (Stream<Path> files = Files.walk(Path.of(folder))) {
                    // Reverse order deletes files before the folders that contain them, because
                    // walk lists a folder before its contents.
                    files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
                }
            }
        }
        restart(ranks);
        startOutput = OUTPUT.toString(StandardCharsets.UTF_8);
    }

    static void restart(boolean ranks) throws Throwable {
        // Autoflush makes each printed line reach OUTPUT before during reads it.
        main = Main.start("Steve", ranks, new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
    }

    /** Runs console lines as a person types them and returns what the game printed meanwhile. */
    static String run(String... lines) throws Throwable {
        return during(() -> {
            for (String line : lines) {
                main.line(line);
            }
        });
    }

    /** What the game printed while the action ran. */
    static String during(Executable action) throws Throwable {
        int mark = OUTPUT.size();
        action.execute();
        byte[] all = OUTPUT.toByteArray();
        // Slices bytes, not characters, because size counts bytes and the output holds multi-byte
        // characters; the mark always falls on a boundary written before the action.
        return new String(Arrays.copyOfRange(all, mark, all.length), StandardCharsets.UTF_8);
    }

    /** Presses the screen's button with this text. */
    static String click(String text) throws Throwable {
        // Button lines look like "[3] Claim Free" followed by a newline. The text is quoted so its
        // characters match literally, and the first match's number is clicked.
        Matcher button = Pattern.compile("\\[(\\d+)] " + Pattern.quote(text) + "\n").matcher(run("screen"));
        if (!button.find()) {
            fail("No button " + text);
        }
        return run("click " + button.group(1));
    }

    static class_3222 player(String name) {
        return Gbattlepass.server().method_3760().method_14566(name);
    }

    static PlayerBattlePassProgress progress(String name) {
        return Gbattlepass.BATTLE_PASS_MANAGER.getProgress(player(name)).orElseThrow();
    }

    static int xp(String name) {
        return progress(name).xp();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks every 50 ms and fails after 10 seconds; a condition that is already true returns
        // without sleeping.
        for (long deadline = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting");
            }
        }
    }

    static Path configFile(String name) {
        return FabricLoader.getInstance().getConfigDir().resolve("PokeIslesBattlePass").resolve(name);
    }

    static JsonObject config() throws Throwable {
        return JsonParser.parseString(Files.readString(configFile("common.json"))).getAsJsonObject();
    }

    /** Edits common.json as an admin would and reloads it; returns what the reload printed. */
    static String editConfig(Consumer<JsonObject> edit) throws Throwable {
        JsonObject config = config();
        edit.accept(config);
        return writeConfig(config.toString());
    }

    static String writeConfig(String json) throws Throwable {
        Files.writeString(configFile("common.json"), json);
        return run("console gbp reload");
    }

    /** Writes xp_events.properties whole (so that nothing adds defaults to it). */
    static void xpEvents(boolean mining, int buildingXp, int killingXp, boolean fishing) throws Throwable {
        // The values fill the placeholders in order: building XP, the mining switch, killing XP,
        // the fishing switch. The hatch, mining and fishing amounts stay at 25, 1 and 4.
        Files.writeString(configFile("xp_events.properties"), String.format("hatch.enabled=true%nhatch.xp=25%n"
                + "building.enabled=true%nbuilding.xp=%d%nmining.enabled=%b%nmining.xp=1%nkilling.enabled=true%n"
                + "killing.xp=%d%nfishing.enabled=%b%nfishing.xp=4%ndebug.enabled=false%n", buildingXp, mining, killingXp, fishing));
    }

    /** Resets everyone's progress the way an admin does: a new season. */
    static void newSeason(String id) throws Throwable {
        // Tests rely on the new season id giving every player fresh progress with 0 XP.
        run("console gbp season set " + id + " Fresh 30");
    }
}
