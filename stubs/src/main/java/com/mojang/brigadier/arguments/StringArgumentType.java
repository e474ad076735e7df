// Stand-in for brigadier's StringArgumentType: a single word, a word or quoted string, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final char kind; // 'w' word, 's' word or quoted string, 'g' greedy

    private StringArgumentType(char kind) { this.kind = kind; }

    public static StringArgumentType word() { return new StringArgumentType('w'); }
    public static StringArgumentType string() { return new StringArgumentType('s'); }
    public static StringArgumentType greedyString() { return new StringArgumentType('g'); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (kind == 'w') {
            return reader.readUnquotedString();
        }
        if (kind == 's') {
            return reader.readString();
        }
        String text = reader.getRemaining();
        reader.setCursor(reader.getString().length());
        return text;
    }
}
