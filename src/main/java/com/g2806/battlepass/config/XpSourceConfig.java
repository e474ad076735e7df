/*
 * Gives the XP awarded for each source; the four-argument constructor fixes hatch XP at 40, and
 * each normalized accessor clamps negatives to 0.
 */
package com.g2806.battlepass.config;

public record XpSourceConfig(int catchXp, int defeatXp, int evolveXp, int trainerXp, int hatchXp) {

    public XpSourceConfig(int catchXp, int defeatXp, int evolveXp, int trainerXp) {
        this(catchXp, defeatXp, evolveXp, trainerXp, 40);
    }

    /**
     * Example: a configured catchXp of -5 yields 0, while 35 passes through unchanged.
     */
    public int normalizedCatchXp() {
        return Math.max(0, catchXp);
    }

    public int normalizedDefeatXp() {
        return Math.max(0, defeatXp);
    }

    public int normalizedEvolveXp() {
        return Math.max(0, evolveXp);
    }

    public int normalizedTrainerXp() {
        return Math.max(0, trainerXp);
    }

    public int normalizedHatchXp() {
        return Math.max(0, hatchXp);
    }
}
