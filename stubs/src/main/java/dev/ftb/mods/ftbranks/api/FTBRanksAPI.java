// Stand-in for the FTB Ranks API: permission nodes set per player; a node never set has no value.
package dev.ftb.mods.ftbranks.api;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

public final class FTBRanksAPI {
    private static final Map<UUID, Map<String, Boolean>> NODES = new ConcurrentHashMap<>();

    private FTBRanksAPI() {
    }

    public static PermissionValue getPermissionValue(class_3222 player, String node) {
        return new PermissionValue(Optional.ofNullable(NODES.getOrDefault(player.method_5667(), Map.of()).get(node)));
    }

    /** Called by the stand-in game's "rank" line, as a rank file edit would. */
    public static void setPermission(UUID player, String node, boolean value) {
        NODES.computeIfAbsent(player, id -> new ConcurrentHashMap<>()).put(node, value);
    }
}
