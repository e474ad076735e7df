/*
 * Decides command access per permission node. Player sources are checked against the ranks API
 * when its mod is loaded, and the other cases return a fallback value chosen by the caller.
 * canOpen and canViewInfo fall back to true, isAdmin falls back to method_9259(4), and
 * requireAdmin wraps isAdmin with a denial message.
 */
package com.g2806.battlepass.command;

import java.lang.reflect.Method;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Centralized permission helpers so every entry point checks the same nodes.
 */
public final class BattlePassPermissions {

    public static final String PLAYER_NODE = "command.bp";
    public static final String INFO_NODE = "command.gbp.info";
    public static final String ADMIN_NODE = "pokeisles.battlepass.admin";

    private static final String RANKS_MOD_ID = "pokeisles_ranks";
    private static final String RANKS_API = "dev.ftb.mods.ftbranks.api.FTBRanksAPI";

    private BattlePassPermissions() {
    }

    public static boolean canOpen(class_2168 source) {
        return hasPermission(source, PLAYER_NODE, true);
    }

    public static boolean canViewInfo(class_2168 source) {
        return hasPermission(source, INFO_NODE, true);
    }

    public static boolean isAdmin(class_2168 source) {
        return hasPermission(source, ADMIN_NODE, source.method_9259(4));
    }

    public static boolean requireAdmin(class_2168 source) {
        if (isAdmin(source)) {
            return true;
        }
        source.method_9213(class_2561.method_43470("You do not have permission to use Battle Pass admin commands."));
        return false;
    }

    /**
     * The fallback applies only when the player lookup throws, the source has no player, or the
     * ranks mod is absent. Once the mod is loaded, the ranks answer is final: an unset node gives
     * false even for canOpen, and any reflection failure also gives false rather than the
     * fallback.
     */
    private static boolean hasPermission(class_2168 source, String node, boolean withoutRanksFallback) {
        class_3222 player;
        try {
            player = source.method_44023();
        } catch (Exception ignored) {
            return withoutRanksFallback;
        }
        // Non-player sources (console, command blocks) use the fallback
        if (player == null) {
            return withoutRanksFallback;
        }
        if (!FabricLoader.getInstance().isModLoaded(RANKS_MOD_ID)) {
            return withoutRanksFallback;
        }
        // The ranks API is resolved reflectively so it stays an optional dependency
        try {
            Class<?> api = Class.forName(RANKS_API);
            Method getPermissionValue = api.getMethod("getPermissionValue", class_3222.class, String.class);
            // Invoked as a static method with a null target; an exception thrown inside the API
            // arrives wrapped in InvocationTargetException, a ReflectiveOperationException, so the
            // catch below turns it into false.
            Object permissionValue = getPermissionValue.invoke(null, player, node);
            Method asBoolean = permissionValue.getClass().getMethod("asBoolean");
            @SuppressWarnings("unchecked")
            Optional<Boolean> value = (Optional<Boolean>) asBoolean.invoke(permissionValue);
            // An empty result denies access.
            return value.orElse(false);
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
