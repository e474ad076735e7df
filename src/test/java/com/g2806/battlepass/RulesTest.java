/*
 * Checks the manager's rules: level math, claim refusals, permissions, payload codecs, config
 * fallback and season time messages. The game starts once with three extra players, and each test
 * works on its own player so that progress from one test does not affect another. Tests that edit
 * common.json restore the original text through writeConfig at the end.
 */
package com.g2806.battlepass;

import static com.g2806.battlepass.Game.during;
import static com.g2806.battlepass.Game.editConfig;
import static com.g2806.battlepass.Game.player;
import static com.g2806.battlepass.Game.progress;
import static com.g2806.battlepass.Game.run;
import static com.g2806.battlepass.Game.xp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g2806.battlepass.config.BattlePassConfigLoader;
import com.g2806.battlepass.core.BattlePassManager;
import com.g2806.battlepass.network.BattlePassAdminConfigPayload;
import com.g2806.battlepass.network.BattlePassAdminUpdatePayload;
import com.g2806.battlepass.network.BattlePassSnapshotPayload;
import com.g2806.battlepass.network.SeasonTimeRemainingPayload;
import com.google.gson.JsonArray;

import java.nio.file.Files;
import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_9129;

class RulesTest {

    @BeforeAll
    static void startGame() throws Throwable {
        Game.start(false);
        run("join Ash", "join Brock", "join Misty");
    }

    private static BattlePassManager manager() {
        return Gbattlepass.BATTLE_PASS_MANAGER;
    }

    @Test
    void levels() throws Throwable {
        // At 500 per level, 1499 meets levels 1 to 3 and gives 3, 600 gives 2, and setting level
        // 500 is clamped to 100 with 99 × 500 XP.
        run("console gbp xp set Ash 1499");
        assertEquals(3, progress("Ash").level());
        run("console gbp xp set Ash 600");
        assertEquals(2, progress("Ash").level());
        run("console gbp level set Ash 500");
        assertEquals(100, progress("Ash").level());
        assertEquals(99 * 500, xp("Ash"));

        String original = Files.readString(Game.configFile("common.json"));
        // With uniform scaling off, each level's own requiredXp counts: 199 meets level 2 but not
        // level 3, and 0 meets no level, so the level falls back to 1.
        editConfig(config -> config.getAsJsonObject("levelScaling").addProperty("useUniformXpPerLevel", false));
        run("console gbp xp set Ash 199");
        assertEquals(2, progress("Ash").level(), "per-level XP: 150, 175, 200, ...");
        run("console gbp xp set Ash 0");
        assertEquals(1, progress("Ash").level());

        editConfig(config -> config.getAsJsonObject("season")
                .addProperty("startEpochSeconds", Instant.now().getEpochSecond() + 86_400));
        run("console gbp xp add Ash 100");
        assertEquals(0, xp("Ash"), "no XP before the season starts");
        Game.writeConfig(original);
    }

    @Test
    void claimsRefused() throws Throwable {
        String original = Files.readString(Game.configFile("common.json"));
        editConfig(config -> {
            JsonArray levels = config.getAsJsonArray("levels");
            // Level 1 gains a premium reward, and level 2's list is replaced by a single unknown
            // id.
            levels.get(0).getAsJsonObject().getAsJsonArray("rewardIds").add("premium:starter_item");
            levels.get(1).getAsJsonObject().add("rewardIds", new JsonArray());
            levels.get(1).getAsJsonObject().getAsJsonArray("rewardIds").add("ghost");
        });
        run("console gbp xp set Brock 0");
        // At 0 XP only level 1 is unlocked.
        assertTrue(claim(2).contains("[chat:Brock] Level 2 is still locked."));
        assertTrue(claim(101).contains("[chat:Brock] Level 101 is not part of this battle pass."));
        assertTrue(claim(1).contains("[chat:Brock] You received cobblemon:rare_candy"));
        assertTrue(claim(1).contains("[chat:Brock] You already claimed the free rewards of level 1."));
        run("console gbp level set Brock 3");
        // Level 3 is unlocked by now, but its rewards are all free, so the premium claim is
        // refused before access is checked.
        assertTrue(claim(-3).contains("[chat:Brock] Level 3 has no premium rewards."));
        assertTrue(claim(-1).contains("[chat:Brock] Premium rewards need premium battle pass access."));
        // A refused claim is not recorded.
        assertFalse(progress("Brock").claimedLevels().contains(-1));
        run("console gbp premium add Brock");
        assertTrue(claim(-1).contains("[chat:Brock] You received cobblemon:rare_candy"), "premium:starter_item is starter_item");
        // The unknown id grants nothing, yet the claim of level 2 is recorded, as the sorted list
        // below shows.
        assertFalse(claim(2).contains("You received"), "an unknown reward id grants nothing");
        assertEquals(List.of(-1, 1, 2), progress("Brock").claimedLevels().stream().sorted().toList());
        Game.writeConfig(original);
    }

    private static String claim(int level) throws Throwable {
        return during(() -> manager().claimLevel(player("Brock"), level));
    }

    @Test
    void permissions() throws Throwable {
        assertTrue(run("as Misty gbp reload").contains("[chat:Misty] Incorrect argument for command"));
        assertTrue(run("as Misty gbp premium add Misty").contains("[chat:Misty] Incorrect argument for command"));
        // A player without admin rights may still use info and open the screen.
        assertTrue(run("as Misty gbp info").matches("(?s).*\\[chat:Misty] \\d{4}-.* -> .*"));
        assertFalse(run("as Misty bp").contains("Incorrect"));
        String json = BattlePassConfigLoader.serialize(manager().config()).replace("Trailblaze", "Hacked");
        // The client sends an edited config as the admin update payload; the server refuses it and
        // the file keeps the old name.
        assertTrue(during(() -> ClientPlayNetworking.send(new BattlePassAdminUpdatePayload(json)))
                .contains("[chat] You do not have permission to update the Battle Pass configuration."));
        assertFalse(Files.readString(Game.configFile("common.json")).contains("Hacked"));
    }

    @Test
    void payloadsCrossTheirCodecs() {
        // The claimed list includes Integer.MIN_VALUE and a reward with a null field, values at
        // the edge of what the codec must carry.
        BattlePassSnapshotPayload snapshot = new BattlePassSnapshotPayload("s", "Season", 1_800_000_000L, 3, 1234, 1500,
                List.of(Integer.MIN_VALUE, -2, 1, 2), List.of(new BattlePassSnapshotPayload.LevelData(1, 0, List.of(
                        new BattlePassSnapshotPayload.RewardData("starter_item", "ITEM", "Candy", "cobblemon:rare_candy", 1),
                        new BattlePassSnapshotPayload.RewardData("premium:x", "COMMAND", "say", null, 1)))));
        class_9129 buf = new class_9129();
        BattlePassSnapshotPayload.CODEC.encode(buf, snapshot);
        assertEquals(snapshot, BattlePassSnapshotPayload.CODEC.decode(new class_9129(buf.toByteArray())));

        String json = BattlePassConfigLoader.serialize(manager().config());
        class_9129 adminBuf = new class_9129();
        BattlePassAdminConfigPayload.CODEC.encode(adminBuf, new BattlePassAdminConfigPayload(json));
        String received = BattlePassAdminConfigPayload.CODEC.decode(new class_9129(adminBuf.toByteArray())).json();
        // The received text is parsed and serialized again and must equal the sent text, so the
        // round trip loses nothing.
        assertEquals(json, BattlePassConfigLoader.serialize(BattlePassConfigLoader.deserialize(received)));
    }

    @Test
    void config() throws Throwable {
        String original = Files.readString(Game.configFile("common.json"));
        editConfig(config -> config.remove("levelScaling"));
        // Without levelScaling, the config falls back to uniform levels; entry index 2 is level 3,
        // which needs 500 × 2 = 1000.
        assertTrue(manager().config().levelScaling().useUniformXpPerLevel());
        assertEquals(1000, manager().requiredXp(manager().config().levels().get(2)));

        BattlePassManager running = manager();
        String reload = Game.writeConfig("{ broken");
        assertTrue(reload.contains("[console] An unexpected error occurred trying to execute that command"), reload);
        // A failed reload leaves the same manager instance running.
        assertSame(running, manager());
        Game.writeConfig(original);
    }

    @Test
    void seasonTimeLine() throws Throwable {
        long now = Instant.now().getEpochSecond();
        // Times are relative to now. An end in the past prints ended, five hours ahead shows 4
        // hours 59 minutes because a moment passes before it is shown, and ten days plus an hour
        // shows only the days, ending the line there.
        assertTrue(timeLine(now - 60).contains("[chat] Battle Pass Season \"S\" has ended!"));
        assertTrue(timeLine(now + 5 * 3600).contains("\"S\" ends in: 4 hours 59 minutes"));
        assertTrue(timeLine(now + 10 * 86_400 + 3600).contains("\"S\" ends in: 10 days\n"));
    }

    private static String timeLine(long end) throws Throwable {
        return during(() -> ServerPlayNetworking.send(player("Steve"), new SeasonTimeRemainingPayload("S", end)));
    }
}
