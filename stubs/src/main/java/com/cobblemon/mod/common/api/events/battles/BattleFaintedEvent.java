// Stand-in for Cobblemon's BattleFaintedEvent: a Pokemon fainted in battle.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public record BattleFaintedEvent(BattlePokemon getKilled) {
}
