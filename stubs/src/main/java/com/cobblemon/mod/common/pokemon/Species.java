// Stand-in for Cobblemon's Species: a Pokemon species, by name.
package com.cobblemon.mod.common.pokemon;

public record Species(String getName) {
}
