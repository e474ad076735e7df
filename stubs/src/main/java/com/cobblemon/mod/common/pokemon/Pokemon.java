// Stand-in for Cobblemon's Pokemon: one Pokemon, its species and its owner (null when wild).
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_3222;

public class Pokemon {
    private final Species species;
    private final class_3222 owner;

    public Pokemon(Species species, class_3222 owner) {
        this.species = species;
        this.owner = owner;
    }

    public Species getSpecies() {
        return species;
    }

    public class_3222 getOwnerPlayer() {
        return owner;
    }
}
