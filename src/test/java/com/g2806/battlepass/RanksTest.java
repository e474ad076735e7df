/*
 * Checks that with ranks enabled, permission nodes replace operator status: an operator still gets
 * errors until given the info, bp and admin nodes. Adding 5 XP then succeeds. After the admin node
 * is withdrawn the player's command fails again, while the console still adds 5, for 10 in total.
 */
package com.g2806.battlepass;

import static com.g2806.battlepass.Game.run;
import static com.g2806.battlepass.Game.xp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RanksTest {

    @Test
    void permissionsWithRanks() throws Throwable {
        // Starts its own game with ranks on, wiping the folders first.
        Game.start(true);
        run("op Steve");
        String info = run("/gbp info");
        assertTrue(info.contains("[chat] Incorrect argument for command"), info);
        assertTrue(run("as Steve bp").contains("[chat] Unknown or incomplete command"));
        assertTrue(run("/gbp xp add Steve 5").contains("Incorrect argument for command"), "operators need the node too");

        run("rank Steve command.gbp.info true", "rank Steve command.bp true", "rank Steve pokeisles.battlepass.admin true");
        assertTrue(run("/gbp info").contains(" -> "));
        assertTrue(run("as Steve bp").contains("[screen] opened BattlePassScreen"));
        run("/gbp xp add Steve 5");
        assertEquals(5, xp("Steve"));

        run("rank Steve pokeisles.battlepass.admin false");
        assertTrue(run("/gbp xp add Steve 5").contains("Incorrect argument for command"));
        assertTrue(run("console gbp xp add Steve 5").contains("[console] Added 5 XP to Steve"), "the console needs no node");
        assertEquals(10, xp("Steve"));
    }
}
