// Stand-in for Minecraft's PlayerManager (class_3324): the online players and the operators.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    /**
     * Copy-on-write here; the game's list is a plain ArrayList.
     */
    private final List<class_3222> players = new CopyOnWriteArrayList<>();
    private final Set<UUID> operators = new HashSet<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    // getPlayerList: safe to read from the stat poller's thread
    public List<class_3222> method_14571() {
        return players;
    }

    // getPlayer(UUID)
    public class_3222 method_14602(UUID uuid) {
        return players.stream().filter(player -> player.method_5667().equals(uuid)).findFirst().orElse(null);
    }

    // getPlayer(String name)
    public class_3222 method_14566(String name) {
        return players.stream().filter(player -> player.method_7334().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    // onPlayerConnect: the player is online from now on
    public void method_14570(class_3222 player) {
        players.add(player);
    }

    // addToOperators
    public void method_14582(GameProfile profile) {
        operators.add(profile.getId());
    }

    // isOperator
    public boolean method_14569(GameProfile profile) {
        return operators.contains(profile.getId());
    }
}
