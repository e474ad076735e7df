/*
 * Runs the admin config editor round trip. register declares the outbound config payload and the
 * inbound update payload, and installs the receiver for updates. sendConfig pushes the current
 * config to an admin client as JSON. The client may answer with an update payload, whose JSON is
 * deserialized, saved, reloaded and then re-synced to online players. Both directions check
 * BattlePassPermissions.isAdmin first.
 */
package com.g2806.battlepass.network;

import com.g2806.battlepass.Gbattlepass;
import com.g2806.battlepass.command.BattlePassPermissions;
import com.g2806.battlepass.config.BattlePassConfig;
import com.g2806.battlepass.config.BattlePassConfigLoader;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class BattlePassAdminNetworking {

    private BattlePassAdminNetworking() {
    }

    /**
     * Call once at startup: payload types have to be registered before sendConfig can send, and
     * the receiver must exist before updates arrive.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(BattlePassAdminConfigPayload.ID, BattlePassAdminConfigPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BattlePassAdminUpdatePayload.ID, BattlePassAdminUpdatePayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(BattlePassAdminUpdatePayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            if (player == null) {
                return;
            }
            // A non-admin gets a red message, and the JSON is never parsed or saved.
            if (!BattlePassPermissions.isAdmin(player.method_5671())) {
                player.method_7353(class_2561.method_43470("You do not have permission to update the Battle Pass configuration.")
                        .method_27692(class_124.field_1061), false);
                return;
            }

            // Deserialize, save, reload and resync run as one task on the server executor. Any
            // exception from these steps is caught below and reported to the sender instead of
            // escaping.
            context.server().execute(() -> {
                try {
                    // Order matters. If deserialize throws, nothing is written. If saveConfig
                    // throws, the reload and resync are skipped.
                    BattlePassConfig updated = BattlePassConfigLoader.deserialize(payload.json());
                    BattlePassConfigLoader.saveConfig(updated);
                    Gbattlepass.reloadConfig(context.server());

                    // With no manager, no player is re-synced, yet the sender still gets the
                    // success message. Online players whose getProgress is empty are skipped.
                    if (Gbattlepass.BATTLE_PASS_MANAGER != null) {
                        context.server().method_3760().method_14571().forEach(online ->
                                Gbattlepass.BATTLE_PASS_MANAGER.getProgress(online).ifPresent(progress ->
                                        BattlePassNetworkingHelper.sync(online, Gbattlepass.BATTLE_PASS_MANAGER, progress)
                                )
                        );
                    }

                    player.method_7353(class_2561.method_43470("Battle Pass configuration updated.")
                            .method_27692(class_124.field_1060), false);
                } catch (Exception exception) {
                    // The full stack trace goes to the log. The admin sees only the exception
                    // message, in red.
                    Gbattlepass.LOGGER.error("Failed to apply admin config update", exception);
                    player.method_7353(class_2561.method_43470("Failed to apply config: " + exception.getMessage())
                            .method_27692(class_124.field_1061), false);
                }
            });
        });
    }

    /**
     * Does nothing for a null player or a non-admin.
     */
    public static void sendConfig(class_3222 player) {
        if (player == null) {
            return;
        }
        if (!BattlePassPermissions.isAdmin(player.method_5671())) {
            return;
        }

        // Falls back to BattlePassConfigLoader.loadOrCreate when the manager is not set yet, so
        // the editor can still open.
        BattlePassConfig config = Gbattlepass.BATTLE_PASS_MANAGER != null
                ? Gbattlepass.BATTLE_PASS_MANAGER.config()
                : BattlePassConfigLoader.loadOrCreate();

        String json = BattlePassConfigLoader.serialize(config);
        ServerPlayNetworking.send(player, new BattlePassAdminConfigPayload(json));
        player.method_7353(class_2561.method_43470("Opened Battle Pass admin editor.")
                .method_27692(class_124.field_1054), false);
    }
}
