// Stand-in for Minecraft's EntityArgumentType (class_2186): a command argument naming an online player.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2186 implements ArgumentType<String> {

    private class_2186() {
    }

    // player()
    public static class_2186 method_9305() {
        return new class_2186();
    }

    // getPlayer: the online player of that name
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9211().method_3760().method_14566(context.getArgument(name, String.class));
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        // Only a bare name is read, whereas the game's argument also accepts target selectors such
        // as @p, and UUIDs.
        return reader.readUnquotedString();
    }
}
