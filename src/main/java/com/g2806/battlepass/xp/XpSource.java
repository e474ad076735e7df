/*
 * Kinds of XP grant; the stat poller awards everything under COMMAND.
 */
package com.g2806.battlepass.xp;

public enum XpSource {
    CATCH,
    DEFEAT,
    EVOLVE,
    TRAINER,
    HATCH,
    COMMAND
}
