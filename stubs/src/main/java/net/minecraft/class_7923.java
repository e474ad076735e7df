// Stand-in for Minecraft's Registries (class_7923): the item registry, holding the few items the stand-in game knows.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<>(class_1802.field_8162); // ITEM

    static {
        field_41178.add("minecraft:air", class_1802.field_8162);
        for (String id : new String[]{"minecraft:diamond", "minecraft:emerald", "cobblemon:rare_candy"}) {
            field_41178.add(id, new class_1792(class_2960.method_12829(id)));
        }
        field_41178.add("minecraft:stone", new class_1747(class_2960.method_12829("minecraft:stone")));
    }

    private class_7923() {
    }
}
