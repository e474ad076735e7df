// Stand-in for Cobblemon's AIBattleActor: a battle side driven by the game, such as an NPC trainer.
package com.cobblemon.mod.common.api.battles.model.actor;

import java.util.List;

public class AIBattleActor extends BattleActor {

    public AIBattleActor() {
        super(List.of());
    }
}
