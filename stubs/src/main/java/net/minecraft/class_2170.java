// Stand-in for Minecraft's CommandManager (class_2170): the server's command dispatcher and the way every command line is run.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.main.Main;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    // getDispatcher
    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    // executeWithPrefix: errors go to the source, worded as the game words them
    public void method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        Main.print("[command] " + source.method_9214() + ": /" + line);
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException ex) {
            source.method_9213(class_2561.method_43470(ex.getMessage()));
        } catch (Exception ex) {
            Main.print("[log] Command exception: /" + line + ": " + ex);
            // Literal English text is sent here, where the game sends its translated
            // command.failed message.
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
    }

    // RegistrationEnvironment
    public enum class_5364 {
        /**
         * Only INTEGRATED exists here, while the game's enum also has ALL and DEDICATED.
         */
        field_25421 // INTEGRATED
    }
}
