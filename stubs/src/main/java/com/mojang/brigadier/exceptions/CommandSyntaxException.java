// Stand-in for brigadier's CommandSyntaxException, simplified to a checked exception carrying only a message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
