/*
 * Field-less client-to-server request on pokeislesbattlepass:claim_all_levels. registerPayloads
 * routes it to BATTLE_PASS_MANAGER.claimAllLevels for the sending player.
 */
package com.g2806.battlepass.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ClaimAllLevelsPayload() implements class_8710 {

    public static final class_8710.class_9154<ClaimAllLevelsPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("pokeislesbattlepass", "claim_all_levels"));

    public static final class_9139<class_9129, ClaimAllLevelsPayload> CODEC =
            class_9139.method_56438(ClaimAllLevelsPayload::write, ClaimAllLevelsPayload::new);

    /**
     * The buffer is ignored, since write puts nothing into it.
     */
    public ClaimAllLevelsPayload(class_9129 buf) {
        this();
    }

    /**
     * The packet is identified by its ID alone.
     */
    private void write(class_9129 buf) {
        // No fields to write.
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
