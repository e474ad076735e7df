/*
 * Client-to-server request to claim one level, sent on pokeislesbattlepass:claim_level.
 * registerPayloads hands the level number to BATTLE_PASS_MANAGER.claimLevel for the sending
 * player.
 */
package com.g2806.battlepass.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ClaimLevelPayload(int level) implements class_8710 {

    public static final class_8710.class_9154<ClaimLevelPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("pokeislesbattlepass", "claim_level"));

    public static final class_9139<class_9129, ClaimLevelPayload> CODEC =
            class_9139.method_56438(ClaimLevelPayload::write, ClaimLevelPayload::new);

    /**
     * Reads the level with the same int reader that pairs with method_10804 in write.
     */
    public ClaimLevelPayload(class_9129 buf) {
        this(buf.method_10816());
    }

    /**
     * The level number is the only field on the wire.
     */
    private void write(class_9129 buf) {
        buf.method_10804(level);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
