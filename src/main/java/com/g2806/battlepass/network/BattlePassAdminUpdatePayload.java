/*
 * Carries an edited battle pass configuration as one JSON string from client to server on the
 * pokeislesbattlepass:admin_update channel. The receiver in BattlePassAdminNetworking checks admin
 * rights, then deserializes, saves and applies it.
 */
package com.g2806.battlepass.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BattlePassAdminUpdatePayload(String json) implements class_8710 {

    public static final class_8710.class_9154<BattlePassAdminUpdatePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("pokeislesbattlepass", "admin_update"));

    /**
     * Encodes only the json field. The buffer constructor must read it back the same way.
     */
    public static final class_9139<class_9129, BattlePassAdminUpdatePayload> CODEC =
            class_9139.method_56438(BattlePassAdminUpdatePayload::write, BattlePassAdminUpdatePayload::new);

    /**
     * Reads the single string in the order write produced it.
     */
    public BattlePassAdminUpdatePayload(class_9129 buf) {
        this(buf.method_19772());
    }

    private void write(class_9129 buf) {
        buf.method_10814(json);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
