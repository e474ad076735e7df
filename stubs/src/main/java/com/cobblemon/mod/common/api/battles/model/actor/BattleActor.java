// Stand-in for Cobblemon's BattleActor: one side of a battle, with the players who control it (none for NPCs and wild Pokemon).
package com.cobblemon.mod.common.api.battles.model.actor;

import java.util.List;
import java.util.UUID;

public class BattleActor {
    private final List<UUID> playerUuids;

    public BattleActor(List<UUID> playerUuids) {
        this.playerUuids = playerUuids;
    }

    public Iterable<UUID> getPlayerUUIDs() {
        return playerUuids;
    }
}
