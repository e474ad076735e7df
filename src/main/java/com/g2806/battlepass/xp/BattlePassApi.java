/*
 * Awards battle pass XP through the shared manager, dropping calls that have no player, no server,
 * or a non-positive amount.
 */
package com.g2806.battlepass.xp;

import com.g2806.battlepass.Gbattlepass;

import net.minecraft.class_3222;

public final class BattlePassApi {
    private BattlePassApi() {
    }

    public static void award(class_3222 player, XpSource source, int amount, String metadata) {
        if (player == null || player.method_5682() == null) {
            return;
        }
        // Zero or negative amounts never reach the manager.
        if (amount <= 0) {
            return;
        }
        if (Gbattlepass.BATTLE_PASS_MANAGER != null) {
            Gbattlepass.BATTLE_PASS_MANAGER.awardXp(player, new XpAward(amount, source, metadata));
        }
    }
}
