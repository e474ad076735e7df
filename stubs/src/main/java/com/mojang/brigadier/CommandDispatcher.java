// Stand-in for brigadier's CommandDispatcher: registers command trees, parses a line against them and runs the command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    // How far a line got: the last node reached, the arguments so far, and the parse error there, if any.
    private record Parse<S>(CommandNode<S> node, Map<String, Object> args, int cursor, boolean done,
                            CommandSyntaxException error) {
    }

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(root, new StringReader(input), source, new HashMap<>());
        if (parse.done() && parse.node().getCommand() != null) {
            return parse.node().getCommand().run(new CommandContext<>(source, parse.args()));
        }
        if (parse.error() != null) {
            throw parse.error();
        }
        throw new CommandSyntaxException(parse.done() || parse.node() == root ? UNKNOWN : "Incorrect argument for command");
    }

    // Tries node's visible children at the cursor, literals first; returns the first full parse, else the deepest.
    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        int start = reader.getCursor();
        Parse<S> best = new Parse<>(node, args, start, false, null);
        // Brigadier tries only the literal child named by the next word when there is one, and
        // otherwise the argument children. This loop tries every visible literal and then every
        // argument, so an argument child can still take a word that a literal child also matched.
        for (boolean literals : new boolean[] {true, false}) {
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode != literals || !child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                Map<String, Object> childArgs = new HashMap<>(args);
                Parse<S> result;
                try {
                    if (!child.parse(reader, childArgs)) {
                        continue;
                    }
                    if (!reader.canRead()) {
                        return new Parse<>(child, childArgs, reader.getCursor(), true, null);
                    }
                    reader.skip(); // the separating space; a lone trailing space leaves the line unfinished
                    result = reader.canRead() ? parse(child, reader, source, childArgs)
                            : new Parse<>(child, childArgs, reader.getCursor(), false, null);
                } catch (CommandSyntaxException e) {
                    result = new Parse<>(node, args, start, false, e);
                }
                if (result.done()) {
                    return result;
                }
                if (result.cursor() > best.cursor() || result.cursor() == best.cursor() && best.error() == null) {
                    best = result;
                }
            }
        }
        return best;
    }
}
