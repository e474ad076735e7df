// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's end of the connection to the integrated server.
package net.minecraft;

import java.util.function.Consumer;

public class class_634 {
    private final class_2535 connection;
    private final Consumer<String> commandSink;

    public class_634(class_2535 connection, Consumer<String> commandSink) {
        this.connection = connection;
        this.commandSink = commandSink;
    }

    // sendChatCommand: the server runs the command as this client's player
    public void method_45730(String command) {
        commandSink.accept(command);
    }

    // getConnection
    public class_2535 method_48296() {
        return connection;
    }
}
