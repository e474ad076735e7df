/*
 * Stores a season, XP and a claim, stops the game and restarts it without wiping folders, then
 * checks that all of it was saved.
 */
package com.g2806.battlepass;

import static com.g2806.battlepass.Game.progress;
import static com.g2806.battlepass.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

class RestartTest {

    @Test
    void progressAndSeasonSurviveRestart() throws Throwable {
        Game.start(false);
        run("console gbp season set kept \"Kept Season\" 10", "console gbp xp set Steve 777", "console gbp reward grant Steve nope");
        // 777 XP reaches level 2, so the free claim of level 2 is allowed; the unknown reward
        // grant before it records no claim.
        Gbattlepass.BATTLE_PASS_MANAGER.claimLevel(Game.player("Steve"), 2);
        assertTrue(run("stop").contains("[game] Stopped; the world is saved"));

        Game.restart(false);
        assertEquals("minecraft:kept", progress("Steve").seasonId());
        assertEquals(777, progress("Steve").xp());
        assertEquals(2, progress("Steve").level());
        assertEquals(Set.of(2), progress("Steve").claimedLevels());
        assertTrue(run("/gbp info").contains(" -> "));
    }
}
