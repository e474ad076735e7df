// Stand-in for Cobblemon's Priority: the order in which event listeners run; the mod uses NORMAL only.
package com.cobblemon.mod.common.api;

public enum Priority {
    NORMAL
}
