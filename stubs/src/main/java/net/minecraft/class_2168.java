// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, with what permission level and where its messages go.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_2165 output;
    private final int level;
    private final String name;
    private final MinecraftServer server;
    private final class_1297 entity;

    public class_2168(class_2165 output, class_243 pos, class_241 rot, class_3218 world, int level, String name,
                      class_2561 displayName, MinecraftServer server, class_1297 entity) {
        this.output = output;
        this.level = level;
        this.name = name;
        this.server = server;
        this.entity = entity;
    }

    // getName
    public String method_9214() {
        return name;
    }

    // getPlayerOrThrow
    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    // getPlayer
    public class_3222 method_44023() {
        return entity instanceof class_3222 player ? player : null;
    }

    // hasPermissionLevel
    public boolean method_9259(int required) {
        return level >= required;
    }

    // sendError
    public void method_9213(class_2561 message) {
        // Sent as given, whereas the game colours error messages red.
        output.method_43496(message);
    }

    // sendFeedback
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored here, while in the game true also relays the feedback to
        // online operators.
        output.method_43496(feedback.get());
    }

    // getServer
    public MinecraftServer method_9211() {
        return server;
    }
}
