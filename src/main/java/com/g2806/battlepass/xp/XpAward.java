/*
 * Holds one XP grant; normalizedAmount clamps a negative amount to zero.
 */
package com.g2806.battlepass.xp;

public record XpAward(
        int amount,
        XpSource source,
        String metadata
) {
    public int normalizedAmount() {
        return Math.max(0, amount);
    }
}
