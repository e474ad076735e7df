/*
 * Field-less packet with ID pokeislesbattlepass:open_menu. Unlike the other payloads here, its
 * codec is typed on class_2540 rather than class_9129.
 */
package com.g2806.battlepass.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OpenBattlePassPayload() implements class_8710 {

    public static final class_8710.class_9154<OpenBattlePassPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("pokeislesbattlepass", "open_menu"));

    public static final class_9139<class_2540, OpenBattlePassPayload> CODEC =
        class_9139.method_56438(OpenBattlePassPayload::write, OpenBattlePassPayload::new);

    /**
     * The buffer is ignored, since write puts nothing into it.
     */
    public OpenBattlePassPayload(class_2540 buf) {
        this();
    }

    /**
     * The packet is identified by its ID alone.
     */
    private void write(class_2540 buf) {
        // No fields to write.
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
