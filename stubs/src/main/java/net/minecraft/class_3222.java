// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the server, with profile, chat, command source and statistics.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 implements class_2165 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987; // networkHandler
    private final GameProfile profile;
    private final class_3442 statHandler = new class_3442();

    public class_3222(MinecraftServer server, GameProfile profile) {
        this.field_13995 = server;
        this.profile = profile;
    }

    // getUuid
    public UUID method_5667() {
        return profile.getId();
    }

    // getGameProfile
    public GameProfile method_7334() {
        return profile;
    }

    // getName
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    // getDisplayName
    public class_2561 method_5476() {
        return method_5477();
    }

    // sendMessage: to this player's chat
    public void method_7353(class_2561 message, boolean overlay) {
        field_13987.sendChat(message, overlay);
    }

    @Override
    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    // getCommandSource: permission level 4 for operators, else 0
    public class_2168 method_5671() {
        // Operators always get 4 here, whereas in the game an operator's level comes from the
        // operator list and may be lower.
        int level = field_13995.method_3760().method_14569(profile) ? 4 : 0;
        return new class_2168(this, method_19538(), method_5802(), method_51469(), level, profile.getName(),
                method_5476(), field_13995, this);
    }

    // getServer
    public MinecraftServer method_5682() {
        return field_13995;
    }

    // getPos
    public class_243 method_19538() {
        // Always (0, 64, 0), and the rotation below is always (0, 0), while the game reports the
        // player's actual position and rotation.
        return new class_243(0, 64, 0);
    }

    // getRotationClient
    public class_241 method_5802() {
        return new class_241(0, 0);
    }

    // getServerWorld
    public class_3218 method_51469() {
        return field_13995.method_30002();
    }

    // getStatHandler
    public class_3442 method_14248() {
        return statHandler;
    }

    // incrementStat
    public void method_7259(class_3445<?> stat) {
        statHandler.method_15022(stat, 1);
    }

    @Override
    public String toString() {
        return profile.getName();
    }
}
