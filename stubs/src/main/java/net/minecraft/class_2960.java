// Stand-in for Minecraft's Identifier (class_2960): a "namespace:path" resource id.
package net.minecraft;

public record class_2960(String namespace, String path) {

    // tryParse: no namespace means minecraft; null when the id has characters ids may not hold
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        // A leading colon gives null here; the game reads ":x" as minecraft:x.
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return valid(namespace, "[a-z0-9_.-]+") && valid(path, "[a-z0-9_./-]+") ? new class_2960(namespace, path) : null;
    }

    // of(namespace, path)
    public static class_2960 method_60655(String namespace, String path) {
        if (!valid(namespace, "[a-z0-9_.-]+") || !valid(path, "[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        return new class_2960(namespace, path);
    }

    private static boolean valid(String part, String pattern) {
        return part.matches(pattern);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
