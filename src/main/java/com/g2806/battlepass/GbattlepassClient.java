/*
 * Client entry point that registers two key bindings and the client packet receivers. It then
 * checks both keys at the end of every client tick. One key opens the battle pass screen. The
 * other, which has no default key, sends the "gbp admin" command to the server.
 */
package com.g2806.battlepass;

import com.g2806.battlepass.client.network.BattlePassClientNetworking;
import com.g2806.battlepass.client.ui.BattlePassScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class GbattlepassClient implements ClientModInitializer {

	private static class_304 openScreenKey;
	private static class_304 openAdminKey;

	@Override
	public void onInitializeClient() {
		// Register key bindings
		openScreenKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.gbattlepass.open",
				class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_LEFT_BRACKET,
				"category.gbattlepass"
		));
		
		// GLFW_KEY_UNKNOWN leaves this binding without a default key, so a player has to assign
		// one in the controls before it can fire.
		openAdminKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.gbattlepass.open_admin",
				class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_UNKNOWN,
				"category.gbattlepass"
		));

		// Register client-side packet receivers
		BattlePassClientNetworking.registerReceivers();

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Loops until method_1436 returns false, so each true result in a tick triggers one
			// call.
			while (openScreenKey.method_1436()) {
				openScreen(client);
			}
			while (openAdminKey.method_1436()) {
				sendAdminCommand(client);
			}
		});
	}

	private static void openScreen(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}
		client.method_1507(new BattlePassScreen());
	}

	private static void sendAdminCommand(class_310 client) {
		// Both checks must pass, or nothing is sent.
		if (client.field_1724 == null || client.method_1562() == null) {
			return;
		}
		// The command text has no leading slash.
		client.method_1562().method_45730("gbp admin");
	}
}
