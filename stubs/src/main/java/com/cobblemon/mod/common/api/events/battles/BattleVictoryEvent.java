// Stand-in for Cobblemon's BattleVictoryEvent: a battle ended with these winners and losers.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.List;

public record BattleVictoryEvent(List<BattleActor> getWinners, List<BattleActor> getLosers) {
}
