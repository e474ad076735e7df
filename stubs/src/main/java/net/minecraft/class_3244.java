// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): the server's end of a player's connection.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_3244 {
    public final class_3222 field_14140;
    private final class_2535 connection;
    private final class_746 clientPlayer;

    /** clientPlayer: the player at this console, or null for a player playing elsewhere. */
    public class_3244(class_3222 player, class_2535 connection, class_746 clientPlayer) {
        this.field_14140 = player;
        this.connection = connection;
        this.clientPlayer = clientPlayer;
        player.field_13987 = this;
    }

    // sendPacket
    public void method_14364(class_8710 payload) {
        connection.method_10743(payload);
    }

    // a game message for this player's chat
    public void sendChat(class_2561 message, boolean overlay) {
        if (clientPlayer != null) {
            clientPlayer.method_7353(message, overlay);
        } else {
            Main.print("[chat:" + field_14140.method_7334().getName() + "] " + message.getString());
        }
    }
}
