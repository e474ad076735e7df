// Stand-in for Cobblemon's BattlePokemon: a Pokemon in battle, its side and the opponents it faced.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;

public class BattlePokemon {
    public final BattleActor actor;
    private final Pokemon effectedPokemon;
    private final Set<BattlePokemon> facedOpponents = new HashSet<>();

    public BattlePokemon(BattleActor actor, Pokemon effectedPokemon) {
        this.actor = actor;
        this.effectedPokemon = effectedPokemon;
    }

    public Pokemon getEffectedPokemon() {
        return effectedPokemon;
    }

    public Set<BattlePokemon> getFacedOpponents() {
        return facedOpponents;
    }
}
