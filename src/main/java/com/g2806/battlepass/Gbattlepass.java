/*
 * Wires the battle pass mod into the Fabric lifecycle and keeps its shared state in static fields.
 * At mod init it loads the config, creates the season manager, and registers payloads, admin
 * networking, commands and XP listeners. Cobblemon XP support is added only if that mod is loaded.
 * Once the server has started, a reward registry and a manager are built from the config and
 * attached to it. When a player joins, their progress and the season countdown are pushed to them.
 * reloadConfig later swaps in a new config and rebuilds the registry and manager around the same
 * season manager.
 */
package com.g2806.battlepass;

import com.g2806.battlepass.command.BattlePassCommands;
import com.g2806.battlepass.config.BattlePassConfig;
import com.g2806.battlepass.config.BattlePassConfigLoader;
import com.g2806.battlepass.core.BattlePassManager;
import com.g2806.battlepass.network.BattlePassAdminNetworking;
import com.g2806.battlepass.network.BattlePassNetworkingHelper;
import com.g2806.battlepass.reward.RewardRegistry;
import com.g2806.battlepass.season.SeasonManager;
import com.g2806.battlepass.xp.BattlePassApi;
import com.g2806.battlepass.xp.CobblemonXpCompat;
import com.g2806.battlepass.xp.PokemonXpEvents;
import com.g2806.battlepass.xp.XpSource;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Gbattlepass implements ModInitializer {

    public static final String MOD_ID = "pokeislesbattlepass";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Null from mod init until SERVER_STARTED fires, so any reader must null-check it as the join
     * handler does.
     */
    public static BattlePassManager BATTLE_PASS_MANAGER;
    public static SeasonManager SEASON_MANAGER;
    public static RewardRegistry REWARD_REGISTRY;

    /**
     * The XP listeners read this field on every event, so a config swapped in by reloadConfig
     * changes XP amounts without registering them again.
     */
    private static BattlePassConfig activeConfig;
    /**
     * Set on server start and cleared on stop; server() hands back this value, which is null
     * outside that window.
     */
    private static MinecraftServer currentServer;

    @Override
    public void onInitialize() {
        activeConfig = BattlePassConfigLoader.loadOrCreate();
        // Created once and kept for the whole run; reloadConfig calls updateSeason on it instead
        // of replacing it.
        SEASON_MANAGER = new SeasonManager(activeConfig.season());
        BATTLE_PASS_MANAGER = null; // Will be initialized per-server when started
        REWARD_REGISTRY = null; // Will be initialized per-server when started

        // Register networking
        BattlePassNetworkingHelper.registerPayloads();
        BattlePassAdminNetworking.register();

        // Register server lifecycle events
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            currentServer = server;
            // Season data is loaded first, and the registry is built before the manager because
            // the manager's constructor takes both.
            SEASON_MANAGER.load(server);
            REWARD_REGISTRY = new RewardRegistry(activeConfig.rewards(), server);
            BATTLE_PASS_MANAGER = new BattlePassManager(activeConfig, REWARD_REGISTRY, SEASON_MANAGER);
            BATTLE_PASS_MANAGER.attach(server);
        });

        // Only currentServer is cleared on stop; the manager and registry keep their last
        // instances.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            currentServer = null;
        });

        // Register player join events
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // A join before SERVER_STARTED has run finds no manager, so that player gets no sync
            // and no season message.
            if (BATTLE_PASS_MANAGER != null) {
                // Progress is synced only when getProgress yields a value, but the season name and
                // end time below are sent to every joining player.
                BATTLE_PASS_MANAGER.getProgress(handler.field_14140).ifPresent(progress -> {
                    BattlePassNetworkingHelper.sync(handler.field_14140, BATTLE_PASS_MANAGER, progress);
                });
                // Send season time remaining info to all joining players
                BattlePassNetworkingHelper.sendSeasonTimeRemaining(handler.field_14140, 
                    BATTLE_PASS_MANAGER.currentSeason().displayName(), 
                    BATTLE_PASS_MANAGER.currentSeason().endEpochSeconds());
            }
        });

        BattlePassCommands.register();
        // The Cobblemon bridge is registered only when that mod is present; the generic
        // PokemonXpEvents listeners below are registered either way.
        if (FabricLoader.getInstance().isModLoaded("cobblemon")) {
            CobblemonXpCompat.register();
            LOGGER.info("Cobblemon detected; XP bridge enabled");
        } else {
            LOGGER.info("Cobblemon not detected; skipping Cobblemon XP bridge");
        }

        // Each event type maps to its own XpSource, and its amount comes from the matching
        // normalized value in the current activeConfig; the species or trainer id is passed along.
        PokemonXpEvents.CAPTURE.register((player, species) -> BattlePassApi.award(player, XpSource.CATCH, activeConfig.xpSources().normalizedCatchXp(), species));
        PokemonXpEvents.DEFEAT.register((player, species) -> BattlePassApi.award(player, XpSource.DEFEAT, activeConfig.xpSources().normalizedDefeatXp(), species));
        PokemonXpEvents.EVOLVE.register((player, species) -> BattlePassApi.award(player, XpSource.EVOLVE, activeConfig.xpSources().normalizedEvolveXp(), species));
        PokemonXpEvents.TRAINER.register((player, trainerId) -> BattlePassApi.award(player, XpSource.TRAINER, activeConfig.xpSources().normalizedTrainerXp(), trainerId));
    }

    public static MinecraftServer server() {
        return currentServer;
    }

    /**
     * Reloads the battle pass configuration and reinitializes the server-side systems
     */
    public static void reloadConfig(MinecraftServer server) {
        // The config is reloaded even when server is null, but then only activeConfig changes and
        // the old registry and manager stay in place.
        activeConfig = BattlePassConfigLoader.loadOrCreate();
        
        // Reinitialize reward registry and battle pass manager with new config if server is available
        if (server != null) {
            REWARD_REGISTRY = new RewardRegistry(activeConfig.rewards(), server);
            // The season is updated before the new manager is built, so the manager sees the
            // reloaded season.
            SEASON_MANAGER.updateSeason(activeConfig.season());
            BATTLE_PASS_MANAGER = new BattlePassManager(activeConfig, REWARD_REGISTRY, SEASON_MANAGER);
            BATTLE_PASS_MANAGER.attach(server);
            
            // Resync all online players
            BATTLE_PASS_MANAGER.syncAllPlayers(server);
        }
    }
}
