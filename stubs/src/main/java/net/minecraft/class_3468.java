// Stand-in for Minecraft's Stats (class_3468): the stat types and custom stat ids the mod reads.
// MINED and KILLED are keyed by the block's and the entity type's id here, as the stand-in game has no block or entity types.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_2960> field_15419 = new class_3448<>(); // CUSTOM
    public static final class_3448<class_2960> field_15427 = new class_3448<>(); // MINED
    public static final class_3448<class_1792> field_15372 = new class_3448<>(); // USED
    public static final class_3448<class_2960> field_15403 = new class_3448<>(); // KILLED
    public static final class_2960 field_15414 = class_2960.method_60655("minecraft", "mob_kills"); // MOB_KILLS
    public static final class_2960 field_15404 = class_2960.method_60655("minecraft", "player_kills"); // PLAYER_KILLS
    public static final class_2960 field_15391 = class_2960.method_60655("minecraft", "fish_caught"); // FISH_CAUGHT

    private class_3468() {
    }
}
