/*
 * Builds the mod's command tree with Brigadier when the command registration callback fires. A
 * player-facing /bp sends an OpenBattlePassPayload to the caller. A /gbp root has xp, level,
 * reward, season, admin, info and reload branches that call into the shared manager, reward
 * registry and season manager held as static fields on Gbattlepass. Each admin branch is gated
 * twice: requires hides it from sources failing isAdmin, and the executes body calls requireAdmin
 * again before touching state. The payload type is registered directly in register(), while the
 * commands are only added when the callback runs.
 */
package com.g2806.battlepass.command;

import com.g2806.battlepass.Gbattlepass;
import com.g2806.battlepass.config.SeasonConfig;
import com.g2806.battlepass.core.BattlePassManager;
import com.g2806.battlepass.network.BattlePassAdminNetworking;
import com.g2806.battlepass.network.OpenBattlePassPayload;
import com.g2806.battlepass.reward.RewardContext;
import com.g2806.battlepass.reward.RewardRegistry;
import com.g2806.battlepass.season.SeasonManager;
import com.g2806.battlepass.xp.XpAward;
import com.g2806.battlepass.xp.XpSource;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.time.Instant;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class BattlePassCommands {

    private BattlePassCommands() {
    }

    public static void register() {
        // The payload type has to be registered for server-to-client play traffic before the send
        // in the /bp body can encode OpenBattlePassPayload; this happens directly in register(),
        // not inside the callback below.
        PayloadTypeRegistry.playS2C().register(OpenBattlePassPayload.ID, OpenBattlePassPayload.CODEC);
        // The lambda runs whenever command registration fires, so every node below is built then
        // rather than when register() is called; manager() and the other accessors are only
        // resolved later, when a command actually executes.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("bp")
                    .requires(BattlePassPermissions::canOpen)
                    .executes(ctx -> {
                        // Repeats the requires predicate inside executes, so a source that reaches
                        // this body without permission gets an explicit message and a result of 0.
                        if (!BattlePassPermissions.canOpen(ctx.getSource())) {
                            ctx.getSource().method_9213(class_2561.method_43470("You do not have permission to open the Battle Pass."));
                            return 0;
                        }
                        class_3222 player = ctx.getSource().method_9207();
                        ServerPlayNetworking.send(player, new OpenBattlePassPayload());
                        return 1;
                    }));

            // The xp, level, reward and season subtrees are built as standalone literals and only
            // attached under /gbp at the end, where each gets an isAdmin requirement.
            LiteralArgumentBuilder<class_2168> xpLiteral = class_2170.method_9247("xp");
            // /gbp xp add <target> <amount>: integer(1) makes Brigadier reject amounts below 1
            // while parsing, so the body always sees a positive amount; e.g. '/gbp xp add <player>
            // 50' awards 50 XP tagged with XpSource.COMMAND.
            xpLiteral.then(class_2170.method_9247("add")
                    .then(class_2170.method_9244("target", class_2186.method_9305())
                            .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                    .executes(ctx -> {
                                        // A denial here goes through requireAdmin, which also
                                        // sends the source the admin-permission message before 0
                                        // is returned.
                                        if (!BattlePassPermissions.requireAdmin(ctx.getSource())) {
                                            return 0;
                                        }
                                        class_3222 player = class_2186.method_9315(ctx, "target");
                                        int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                        manager().awardXp(player, new XpAward(amount, XpSource.COMMAND, "command"));
                                        ctx.getSource().method_9226(() -> class_2561.method_43470("Added " + amount + " XP to "
                                                + player.method_5476().getString()), true);
                                        return 1;
                                    }))));
            // Unlike add, /gbp xp set allows 0 as its lower bound, so a player's XP can be set to
            // zero; the feedback names only the player, not the new value.
            xpLiteral.then(class_2170.method_9247("set")
                    .then(class_2170.method_9244("target", class_2186.method_9305())
                            .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0))
                                    .executes(ctx -> {
                                        if (!BattlePassPermissions.requireAdmin(ctx.getSource())) {
                                            return 0;
                                        }
                                        class_3222 player = class_2186.method_9315(ctx, "target");
                                        int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                        manager().setXp(player, amount);
                                        ctx.getSource().method_9226(() -> class_2561.method_43470("Set XP for " + player.method_5476().getString()), true);
                                        return 1;
                                    }))));

            LiteralArgumentBuilder<class_2168> levelLiteral = class_2170.method_9247("level");
            // /gbp level set needs a value of at least 1, so level 0 cannot be requested from this
            // command.
            levelLiteral.then(class_2170.method_9247("set")
                    .then(class_2170.method_9244("target", class_2186.method_9305())
                            .then(class_2170.method_9244("value", IntegerArgumentType.integer(1))
                                    .executes(ctx -> {
                                        if (!BattlePassPermissions.requireAdmin(ctx.getSource())) {
                                            return 0;
                                        }
                                        class_3222 player = class_2186.method_9315(ctx, "target");
                                        int level = IntegerArgumentType.getInteger(ctx, "value");
                                        manager().setLevel(player, level);
                                        ctx.getSource().method_9226(() -> class_2561.method_43470("Set level for "
                                                + player.method_5476().getString() + " to " + level), true);
                                        return 1;
                                    }))));
            // /gbp level add takes a step of at least 1 and passes it to addLevels; e.g. '/gbp
            // level add <player> 3' replies 'Increased level for <name> by 3'.
            levelLiteral.then(class_2170.method_9247("add")
                    .then(class_2170.method_9244("target", class_2186.method_9305())
                            .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                    .executes(ctx -> {
                                        if (!BattlePassPermissions.requireAdmin(ctx.getSource())) {
                                            return 0;
                                        }
                                        class_3222 player = class_2186.method_9315(ctx, "target");
                                        int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                        manager().addLevels(player, amount);
                                        ctx.getSource().method_9226(() -> class_2561.method_43470("Increased level for "
                                                + player.method_5476().getString() + " by " + amount), true);
                                        return 1;
                                    }))));

            LiteralArgumentBuilder<class_2168> rewardLiteral = class_2170.method_9247("reward");
            // /gbp reward grant <target> <reward>: word() limits the id to a single unquoted token
            // of letters, digits and _ - . +, so ids containing spaces or colons cannot be typed
            // here.
            rewardLiteral.then(class_2170.method_9247("grant")
                    .then(class_2170.method_9244("target", class_2186.method_9305())
                            .then(class_2170.method_9244("reward", StringArgumentType.word())
                                    .executes(ctx -> {
                                        if (!BattlePassPermissions.requireAdmin(ctx.getSource())) {
                                            return 0;
                                        }
                                        class_3222 player = class_2186.method_9315(ctx, "target");
                                        String rewardId = StringArgumentType.getString(ctx, "reward");
                                        // The id is looked up with findReward first, and
                                        // grantReward runs only when a config is found; an unknown
                                        // id gets 'Unknown reward id' and nothing is granted. The
                                        // found config itself is not used, only the id is passed
                                        // on.
                                        rewardRegistry().findReward(rewardId).ifPresentOrElse(config ->
                                                rewardRegistry().grantReward(rewardId, new RewardContext(player, player.field_7520)),
                                                () -> ctx.getSource().method_9213(class_2561.method_43470("Unknown reward id")));
                                        return 1;
                                    }))));

            LiteralArgumentBuilder<class_2168> seasonLiteral = class_2170.method_9247("season");
            // /gbp season set <id> <name> <duration>: string() accepts a quoted name, so '/gbp
            // season set <id> "Summer Cup" 30' gives the name Summer Cup with a duration of 30.
            seasonLiteral.then(class_2170.method_9247("set")
                    .then(class_2170.method_9244("id", class_2232.method_9441())
                            .then(class_2170.method_9244("name", StringArgumentType.string())
                                    .then(class_2170.method_9244("duration", IntegerArgumentType.integer(1))
                                            .executes(ctx -> {
                                                if (!BattlePassPermissions.requireAdmin(ctx.getSource())) {
                                                    return 0;
                                                }
                                                // The id argument's parsed value is stored in its
                                                // toString form, because SeasonConfig is built here
                                                // from a String id.
                                                String id = class_2232.method_9443(ctx, "id").toString();
                                                String name = StringArgumentType.getString(ctx, "name");
                                                int duration = IntegerArgumentType.getInteger(ctx, "duration");
                                                // The new season starts at the current time in epoch
                                                // seconds; the duration argument is passed through
                                                // unconverted.
                                                SeasonConfig newSeason = new SeasonConfig(id, name,
                                                        Instant.now().getEpochSecond(), duration);
                                                seasonManager().updateSeason(newSeason);
                                                // Sync runs only after updateSeason has returned,
                                                // and goes to all players rather than just the
                                                // caller.
                                                manager().syncAllPlayers(ctx.getSource().method_9211());
                                                ctx.getSource().method_9226(() -> class_2561.method_43470("Season updated: " + name), true);
                                                return 1;
                                            })))));

            // BattlePassPremiumCommands registers a second /gbp root; Brigadier merges literal
            // nodes of the same name, so both sets of children end up under one /gbp.
            LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("gbp");
            // requires on each subtree hides the branch from non-admins in parsing and
            // suggestions; the /gbp root itself has no requirement, so info stays reachable for
            // sources that are not admins.
            root.then(xpLiteral.requires(BattlePassPermissions::isAdmin));
            root.then(levelLiteral.requires(BattlePassPermissions::isAdmin));
            root.then(rewardLiteral.requires(BattlePassPermissions::isAdmin));
            root.then(seasonLiteral.requires(BattlePassPermissions::isAdmin));
            root.then(class_2170.method_9247("admin")
                    .requires(BattlePassPermissions::isAdmin)
                    .executes(ctx -> {
                        if (!BattlePassPermissions.requireAdmin(ctx.getSource())) {
                            return 0;
                        }
                        BattlePassAdminNetworking.sendConfig(ctx.getSource().method_9207());
                        return 1;
                    }));
            // info is gated by canViewInfo, which falls back to true when the ranks mod is absent,
            // making it the only /gbp branch an ordinary player can run in that case.
            root.then(class_2170.method_9247("info").requires(BattlePassPermissions::canViewInfo).executes(ctx -> {
                if (!BattlePassPermissions.canViewInfo(ctx.getSource())) {
                    return 0;
                }
                ctx.getSource().method_9226(() -> class_2561.method_43470(seasonManager().describeSeasonWindow()), false);
                return 1;
            }));
            root.then(class_2170.method_9247("reload")
                    .requires(BattlePassPermissions::isAdmin)
                    .executes(ctx -> {
                        if (!BattlePassPermissions.requireAdmin(ctx.getSource())) {
                            return 0;
                        }
                        // Reload is delegated to Gbattlepass.reloadConfig with the value from
                        // method_9211, the same value syncAllPlayers receives in the season
                        // branch.
                        Gbattlepass.reloadConfig(ctx.getSource().method_9211());
                        ctx.getSource().method_9226(() -> class_2561.method_43470("Reloaded gbattlepass config"), true);
                        return 1;
                    }));
            dispatcher.register(root);
        });
    }

    /**
     * Fails with an IllegalStateException naming the cause when the shared manager has not been
     * set, instead of a NullPointerException at the call site; every xp, level and season command
     * goes through here.
     */
    private static BattlePassManager manager() {
        if (Gbattlepass.BATTLE_PASS_MANAGER == null) {
            throw new IllegalStateException("Battle pass manager is not ready yet");
        }
        return Gbattlepass.BATTLE_PASS_MANAGER;
    }

    /**
     * Same readiness guard for the reward registry, which reward grant calls twice: once to look
     * up the id and once to grant it.
     */
    private static RewardRegistry rewardRegistry() {
        if (Gbattlepass.REWARD_REGISTRY == null) {
            throw new IllegalStateException("Reward registry not ready");
        }
        return Gbattlepass.REWARD_REGISTRY;
    }

    private static SeasonManager seasonManager() {
        return Gbattlepass.SEASON_MANAGER;
    }
}
