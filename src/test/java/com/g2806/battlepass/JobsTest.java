/*
 * End-to-end checks of the player and admin features, run in a single game started once, with
 * ranks off, for the whole class. The tests share players and a config, so those needing clean
 * progress begin with newSeason under their own id, and those editing common.json write the
 * original back at the end. They act through console lines, screen buttons and client payloads,
 * then check the printed output, the server-side progress or the config file.
 */
package com.g2806.battlepass;

import static com.g2806.battlepass.Game.await;
import static com.g2806.battlepass.Game.click;
import static com.g2806.battlepass.Game.configFile;
import static com.g2806.battlepass.Game.editConfig;
import static com.g2806.battlepass.Game.newSeason;
import static com.g2806.battlepass.Game.player;
import static com.g2806.battlepass.Game.progress;
import static com.g2806.battlepass.Game.run;
import static com.g2806.battlepass.Game.xp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g2806.battlepass.client.network.BattlePassClientNetworking;
import com.g2806.battlepass.client.state.BattlePassClientState;
import com.g2806.battlepass.xp.BattlePassApi;
import com.g2806.battlepass.xp.PokemonXpEvents;
import com.g2806.battlepass.xp.XpSource;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JobsTest {

    @BeforeAll
    static void startGame() throws Throwable {
        Game.start(false);
    }

    /**
     * Sums the stack counts of every inventory entry whose item prints as the candy id, so rewards
     * can be checked as a difference.
     */
    private static int candies() {
        return player("Steve").method_31548().field_7547.stream()
                .filter(stack -> stack.method_7909().toString().equals("cobblemon:rare_candy"))
                .mapToInt(stack -> stack.method_7947()).sum();
    }

    @Test
    void start() throws Throwable {
        JsonObject config = Game.config();
        // These are the defaults written on first start: 100 levels and exactly three rewards.
        assertEquals(100, config.getAsJsonArray("levels").size());
        assertEquals(Set.of("starter_item", "trainer_tokens", "starter_pokemon"), config.getAsJsonObject("rewards").keySet());
        assertTrue(Files.readString(configFile("xp_events.properties")).contains("mining.xp=1"));
        assertTrue(Game.startOutput.contains("[loader] Loaded mod pokeislesbattlepass"));
        assertTrue(Gbattlepass.BATTLE_PASS_MANAGER.getProgress(player("Steve")).isPresent());
    }

    @Test
    void join() {
        // Printed during start, so it is read from startOutput; the client snapshot already holds
        // all 100 levels.
        assertTrue(Game.startOutput.contains("[chat] ⏰ Battle Pass \"Season One: Trailblaze\" ends in: 89 days"), Game.startOutput);
        assertEquals(100, BattlePassClientState.snapshot().levels().size());
    }

    @Test
    void openBattlePassScreen() throws Throwable {
        // Two slash commands, the key binding and a command run as the player must each open the
        // same screen.
        for (String open : List.of("/bp", "/battlepass", "key key.gbattlepass.open", "as Steve bp")) {
            assertTrue(run(open).contains("[screen] opened BattlePassScreen"), open);
        }
        String screen = run("screen");
        assertTrue(screen.contains("Season: ") && screen.contains("Free Track") && screen.contains("Premium Track"), screen);
        assertTrue(screen.contains("Close"), screen);
        assertTrue(click("Close").contains("[screen] closed BattlePassScreen"));
    }

    @Test
    void xpFromCobblemon() throws Throwable {
        newSeason("cobblemon");
        run("console gbp xp set Steve 100", "/bp");
        // Starting from 100 XP these gains total 380, so the screen shows 480/500 at level 1. The
        // next catch adds 35 more to reach 515, which passes 500 and raises the level to 2 with a
        // toast, and the screen then shows the 1000 target of level 3.
        int[] expected = {35, 55, 90, 40 + 25 + 25, 110};
        String[] lines = {"catch pikachu", "defeat rattata", "evolve charmander", "hatch togepi", "trainer"};
        for (int i = 0; i < lines.length; i++) {
            int before = xp("Steve");
            run(lines[i]);
            assertEquals(expected[i], xp("Steve") - before, lines[i]);
        }
        assertTrue(run("screen").contains("Level: 1   XP: 480/500"));
        assertTrue(run("catch eevee").contains("[toast] Battle Pass: Level Up! 2"));
        assertTrue(run("screen").contains("Level: 2   XP: 515/1000"));
    }

    @Test
    void xpFromActivities() throws Throwable {
        Game.xpEvents(true, 2, 3, false);
        // the stat poller reads its first totals on its own thread: wait until it counts a kill
        for (int tries = 0; ; tries++) {
            int before = xp("Steve");
            run("kill minecraft:zombie");
            assertEquals(3, xp("Steve") - before, "the kill event");
            long until = System.currentTimeMillis() + 2500;
            while (xp("Steve") == before + 3 && System.currentTimeMillis() < until) {
                Thread.sleep(50);
            }
            // A kill is paid once by the event and once more when the poller counts it, so the
            // total becomes 6 once the poller runs. Until then XP stays at +3 for the 2.5 seconds
            // and the kill is retried; after five retries the assertion runs anyway.
            if (xp("Steve") != before + 3 || tries == 5) {
                assertEquals(3 + 3, xp("Steve") - before, "the kill counted once by the stat poller");
                break;
            }
        }
        int before = xp("Steve");
        // mine pays mining's 1 and placing stone pays building's 2 at once, and the await below
        // expects the poller to add the same 1 + 2 again.
        run("mine", "place minecraft:stone", "place diamond");
        assertEquals(1 + 2, xp("Steve") - before, "the block break and use events");
        await(() -> xp("Steve") == before + 3 + 1 + 2);
        // Mining is now off and fishing on, so only the fishing catch counts: 4 from the event and
        // 4 from the poller.
        Game.xpEvents(false, 2, 3, true);
        int fishing = xp("Steve");
        run("tick 20", "mine", "fish", "tick 20");
        await(() -> xp("Steve") == fishing + 4 + 4);
    }

    @Test
    void claimFreeRewards() throws Throwable {
        newSeason("free");
        int candies = candies();
        run("/bp");
        // At level 1 of a new season, only level 1's free track is claimable.
        String claimed = click("Claim Free");
        assertTrue(claimed.contains("[chat] You received cobblemon:rare_candy from the Battle Pass!"), claimed);
        assertEquals(candies + 1, candies());
        assertTrue(run("screen").contains("Free claimed: 1"));
        run("console gbp level set Steve 50");
        String commands = Game.during(() -> {
            // Sent straight from the client without the screen, after the level was set to 50 so
            // that both levels are unlocked.
            BattlePassClientNetworking.sendClaimLevel(5);
            BattlePassClientNetworking.sendClaimLevel(50);
        });
        assertTrue(commands.contains("[command] rewardsbattlepass: /give Steve minecraft:emerald 3"), commands);
        assertTrue(commands.contains("[command] rewardsbattlepass: /givepokemon Steve bulbasaur level=5"), commands);
        // Only positive entries appear, because every claim here was on the free track.
        assertEquals(Set.of(1, 5, 50), progress("Steve").claimedLevels());
    }

    @Test
    void claimPremiumRewards() throws Throwable {
        newSeason("premium");
        String original = Files.readString(configFile("common.json"));
        // Gives level 1 a premium reward; without it, the premium claim would be refused for
        // having no rewards before access is checked.
        editConfig(config -> config.getAsJsonArray("levels").get(0).getAsJsonObject().getAsJsonArray("rewardIds")
                .add("premium:trainer_tokens"));
        run("/bp");
        // Sent without access first; the refusal is printed and nothing is recorded, which the
        // screen shows as locked.
        assertTrue(Game.during(() -> BattlePassClientNetworking.sendClaimLevel(-1))
                .contains("[chat] Premium rewards need premium battle pass access."));
        assertTrue(run("screen").contains("Premium locked"));
        run("console gbp premium add Steve");
        assertTrue(run("screen").contains("Premium claimed: 0"));
        String claimed = click("Claim Premium");
        assertTrue(claimed.contains("/give Steve minecraft:emerald 3"), claimed);
        // The premium claim of level 1 is stored as -1.
        assertTrue(progress("Steve").claimedLevels().contains(-1));
        assertTrue(run("screen").contains("Premium claimed: 1"));
        Game.writeConfig(original);
    }

    @Test
    void claimAllAvailable() throws Throwable {
        newSeason("all");
        run("console gbp level set Steve 3", "/bp");
        click("Claim All Available");
        // Level 3 unlocks levels 1 to 3, while level 4 stays locked and must be absent.
        assertTrue(progress("Steve").claimedLevels().containsAll(Set.of(1, 2, 3)));
        assertFalse(progress("Steve").claimedLevels().contains(4));
        // The second claim-all finds nothing left and prints the empty message.
        assertTrue(Game.during(BattlePassClientNetworking::sendClaimAll).contains("[chat] There are no battle pass rewards to claim right now."));
    }

    @Test
    void adminXpAndLevels() throws Throwable {
        run("join Alex");
        // Setting 0 and then adding 600 lands between the 500 and 1000 thresholds, giving level 2.
        // Setting level 5 gives 500 × 4 = 2000 XP, and adding 2 more gives level 7 with 500 × 6 =
        // 3000.
        run("console gbp xp set Alex 0", "console gbp xp add Alex 600");
        assertEquals(2, progress("Alex").level());
        run("console gbp level set Alex 5");
        assertEquals(2000, xp("Alex"));
        assertTrue(run("console gbp level add Alex 2").contains("[console] Increased level for Alex by 2"));
        assertEquals(7, progress("Alex").level());
        assertEquals(3000, xp("Alex"));
        // This player has no admin permission, so the command fails and XP is unchanged.
        assertTrue(run("as Alex gbp xp add Alex 5").contains("[chat:Alex] Incorrect argument for command"));
        assertEquals(3000, xp("Alex"));
    }

    @Test
    void rewardGrant() throws Throwable {
        int candies = candies();
        assertTrue(run("console gbp reward grant Steve starter_item").contains("[chat] You received cobblemon:rare_candy"));
        assertEquals(candies + 1, candies());
        // An unknown id is reported to the console and grants nothing.
        assertTrue(run("console gbp reward grant Steve nope").contains("[console] Unknown reward id"));
    }

    @Test
    void seasonSet() throws Throwable {
        run("console gbp xp set Steve 700");
        String set = run("console gbp season set season_two \"Season Two\" 30");
        assertTrue(set.contains("[console] Season updated: Season Two"), set);
        assertEquals("Season Two", BattlePassClientState.snapshot().seasonName());
        // The season id is stored with a minecraft: namespace, and the new season starts at 0 XP
        // even though 700 was set just before.
        assertEquals("minecraft:season_two", progress("Steve").seasonId());
        assertEquals(0, xp("Steve"));
    }

    @Test
    void info() throws Throwable {
        // Info prints the season start and end as two date-time values joined by an arrow.
        assertTrue(run("/gbp info").matches("(?s).*\\[chat] \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d \\S+ -> \\d{4}-.*"));
    }

    @Test
    void reload() throws Throwable {
        String original = Files.readString(configFile("common.json"));
        // The edited catch XP applies right after the reload, without a restart.
        assertTrue(editConfig(config -> config.getAsJsonObject("xpSources").addProperty("catchXp", 77))
                .contains("[console] Reloaded gbattlepass config"));
        int before = xp("Steve");
        run("catch pikachu");
        assertEquals(77, xp("Steve") - before);
        Game.writeConfig(original);
    }

    @Test
    void premiumList() throws Throwable {
        run("console gbp premium add Misty", "console gbp premium add Brock", "console gbp premium remove Misty");
        // Adding two names and removing one is persisted in premium-players.txt.
        assertTrue(Files.readAllLines(configFile("premium-players.txt")).contains("Brock"));
        assertFalse(Files.readAllLines(configFile("premium-players.txt")).contains("Misty"));
        assertTrue(run("console gbp premium list").contains("Brock"));
        // Removing a name that is not on the list reports it rather than failing silently.
        assertTrue(run("console gbp premium remove Misty").contains("Misty was not listed"));
    }

    @Test
    void adminEditor() throws Throwable {
        String original = Files.readString(configFile("common.json"));
        run("op Steve");
        // The player is made an operator first so that the admin key opens the editor.
        String opened = run("key key.gbattlepass.open_admin");
        assertTrue(opened.contains("[screen] opened BattlePassAdminScreen"), opened);
        String editor = run("screen");
        assertTrue(editor.contains("<2> Season One: Trailblaze") && editor.contains("<8> 500"), editor);
        assertTrue(editor.contains("<14> give %player% minecraft:emerald 3\n"), editor);
        String command = "/givepokemon %player% pikachu level=5 shiny=yes";
        // Fields are addressed by the numbers the screen prints in angle brackets. As the screen
        // check above shows, 2 holds the season name and 8 the XP per level, and 17 receives the
        // new reward command.
        run("type 2 Edited Season", "type 8 400", "type 17 " + command, "click 4");
        click("Add Level");
        click("Add Reward");
        String saved = click("Save");
        assertTrue(saved.contains("[chat] Battle Pass configuration updated."), saved);
        JsonObject config = Game.config();
        assertEquals("Edited Season", config.getAsJsonObject("season").get("displayName").getAsString());
        assertEquals(400, config.getAsJsonObject("levelScaling").get("xpPerLevel").getAsInt());
        assertEquals("pokemon", config.getAsJsonObject("rewards").getAsJsonObject("trainer_tokens").get("type").getAsString());
        assertEquals(command, config.getAsJsonObject("rewards").getAsJsonObject("starter_pokemon").get("command").getAsString());
        // Add Reward raised the reward count from three to four.
        assertEquals(4, config.getAsJsonObject("rewards").size());
        JsonArray levels = config.getAsJsonArray("levels");
        // Add Level appended a 101st level; 40000 is 400 × (101 − 1), the uniform requirement for
        // it at the new rate.
        assertEquals(40000, levels.get(levels.size() - 1).getAsJsonObject().get("requiredXp").getAsInt());
        assertEquals(400, Gbattlepass.BATTLE_PASS_MANAGER.config().levelScaling().xpPerLevel());
        Game.writeConfig(original);
    }

    @Test
    void apiForOtherMods() throws Throwable {
        int before = xp("Steve");
        BattlePassApi.award(player("Steve"), XpSource.COMMAND, 12, "another mod");
        PokemonXpEvents.CAPTURE.invoker().onEvent(player("Steve"), "mew");
        PokemonXpEvents.DEFEAT.invoker().onEvent(player("Steve"), "mew");
        PokemonXpEvents.EVOLVE.invoker().onEvent(player("Steve"), "mew");
        PokemonXpEvents.TRAINER.invoker().onTrainerDefeated(player("Steve"), "npc");
        var xp = Gbattlepass.BATTLE_PASS_MANAGER.config().xpSources();
        // Compares against the live config values, so the check holds whatever the XP sources are
        // set to.
        assertEquals(12 + xp.catchXp() + xp.defeatXp() + xp.evolveXp() + xp.trainerXp(), xp("Steve") - before);
    }
}
