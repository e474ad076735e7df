/*
 * Opens the battle pass screen when the server sends an OpenBattlePassPayload. The screen is
 * opened on the client thread, and only while client().field_1724 is non-null.
 */
package com.g2806.battlepass.client;

import com.g2806.battlepass.client.ui.BattlePassScreen;
import com.g2806.battlepass.network.OpenBattlePassPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class PokeIslesBattlePassClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(OpenBattlePassPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                if (context.client().field_1724 != null) {
                    context.client().method_1507(new BattlePassScreen());
                }
            });
        });
    }
}
