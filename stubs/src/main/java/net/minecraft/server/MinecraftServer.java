// Stand-in for Minecraft's MinecraftServer: the integrated server of the stand-in game, with one world, its commands and its players.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.concurrent.Executor;

import net.minecraft.class_2165;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.client.main.Main;

public class MinecraftServer implements class_2165, Executor {
    private final class_3218 overworld;
    private final class_2170 commandManager = new class_2170();
    private final class_3324 playerManager = new class_3324(this);

    public MinecraftServer(Path worldDirectory) {
        this.overworld = new class_3218(new class_26(worldDirectory.resolve("data")));
    }

    // getOverworld
    public class_3218 method_30002() {
        return overworld;
    }

    // getCommandManager
    public class_2170 method_3734() {
        return commandManager;
    }

    // getPlayerManager
    public class_3324 method_3760() {
        return playerManager;
    }

    // Tasks run on the server thread; the stand-in game has one thread, so at once.
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    // getCommandSource: the server console, permission level 4
    public class_2168 method_3739() {
        // The source sits at the origin; Minecraft places it at the overworld spawn.
        return new class_2168(this, new class_243(0, 0, 0), new class_241(0, 0), overworld, 4, "Server",
                class_2561.method_43470("Server"), this, null);
    }

    // sendMessage: what the console is told
    @Override
    public void method_43496(class_2561 message) {
        Main.print("[console] " + message.getString());
    }
}
