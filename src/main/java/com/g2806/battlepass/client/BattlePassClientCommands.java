/*
 * Adds two client-side commands, "bp" and "battlepass", that open the battle pass screen. Both are
 * handled entirely on the client with the same executor.
 */
package com.g2806.battlepass.client;

import com.g2806.battlepass.client.ui.BattlePassScreen;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;

public final class BattlePassClientCommands implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, buildContext) -> {
            // Both names are registered as separate literals with the same behaviour, so either
            // one works.
            registerOpenCommand(dispatcher, "bp");
            registerOpenCommand(dispatcher, "battlepass");
        });
    }

    private static void registerOpenCommand(CommandDispatcher<FabricClientCommandSource> dispatcher, String name) {
        dispatcher.register(ClientCommandManager.literal(name)
                .executes(context -> openBattlePass()));
    }

    private static int openBattlePass() {
        class_310 client = class_310.method_1551();
        // Opening is deferred through client.execute. The command reports success at once, even
        // when field_1724 turns out null and no screen opens.
        client.execute(() -> {
            if (client.field_1724 != null) {
                client.method_1507(new BattlePassScreen());
            }
        });
        // Brigadier's SINGLE_SUCCESS, which has the value 1.
        return Command.SINGLE_SUCCESS;
    }
}
