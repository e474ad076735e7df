/*
 * Client-only mixin that hooks the head of class_310.method_1514 with an empty handler, so it adds
 * no behavior. @Environment(CLIENT) keeps it off dedicated servers.
 */
package com.g2806.battlepass.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class ExampleClientMixin {
	/**
	 * The target is matched by name and descriptor, so a renamed or missing target method breaks
	 * mixin application.
	 */
	@Inject(at = @At("HEAD"), method = "method_1514()V")
	private void init(CallbackInfo info) {
		// Injected at the start of class_310.method_1514()V; does nothing.
	}
}
