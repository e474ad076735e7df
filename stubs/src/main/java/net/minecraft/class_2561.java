// Stand-in for Minecraft's Text (class_2561): chat text, literal or translated through the en_us language files.
package net.minecraft;

public interface class_2561 {

    String getString();

    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, args);
    }
}
