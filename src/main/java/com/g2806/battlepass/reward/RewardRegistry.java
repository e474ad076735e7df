/*
 * Looks up reward configs by id and sends each one to a handler chosen by its reward type. The
 * constructor registers handlers for ITEM, COMMAND and POKEMON; COMMAND and POKEMON both run a
 * command template on the server with the player's name filled in. grantReward resolves the id,
 * falling back from a "premium:" prefix to the plain id, then picks a handler. If the id is
 * unknown, no handler exists or delivery fails, it logs a warning and returns instead of throwing.
 */
package com.g2806.battlepass.reward;

import com.g2806.battlepass.Gbattlepass;
import com.g2806.battlepass.config.RewardConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2165;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class RewardRegistry {
    private final Map<RewardConfig.RewardType, RewardHandler> handlers = new HashMap<>();
    /**
     * The constructor stores the caller's map without copying it, so lookups see whatever that map
     * contains at the time.
     */
    private final Map<String, RewardConfig> rewardConfigMap;

    public RewardRegistry(Map<String, RewardConfig> rewardConfigMap, MinecraftServer server) {
        this.rewardConfigMap = rewardConfigMap;
        registerDefaults(server);
    }

    private void registerDefaults(MinecraftServer server) {
        handlers.put(RewardConfig.RewardType.ITEM, (context, config) -> {
            if (config.itemId() == null) {
                return false;
            }
            class_2960 itemId = class_2960.method_12829(config.itemId());
            // A null result from parsing the id string counts as an invalid id, and the grant
            // fails.
            if (itemId == null) {
                return false;
            }
            class_1792 item = class_7923.field_41178.method_10223(itemId);
            // Both a null result and field_8162 count as no item, and the grant fails.
            if (item == null || item == class_1802.field_8162) {
                return false;
            }
            // A count of zero or less becomes 1, so a successful grant always gives at least one
            // item.
            int count = Math.max(1, config.itemCount());
            class_1799 stack = new class_1799(item, count);
            class_2561 name = stack.method_7964();
            // When the inventory call returns false, the stack goes to method_7328 instead, so the
            // message below is sent in both cases.
            if (!context.player().method_31548().method_7394(stack)) {
                context.player().method_7328(stack, false);
            }
            context.player().method_7353(class_2561.method_43469("gbattlepass.reward.item", name), false);
            return true;
        });

        // A COMMAND reward returns false only when no command is set; otherwise it reports success
        // after dispatch, whatever the command itself does.
        handlers.put(RewardConfig.RewardType.COMMAND, (context, config) -> executeCommandReward(server, context.player(), config));
        // Pokemon rewards are delivered through their command template.
        handlers.put(RewardConfig.RewardType.POKEMON, (context, config) -> {
            if (config.command() == null || config.command().isBlank()) {
                return false;
            }
            return executeCommandReward(server, context.player(), config);
        });
    }

    private boolean executeCommandReward(MinecraftServer server, class_3222 player, RewardConfig config) {
        if (config.command() == null || config.command().isBlank()) {
            return false;
        }
        // Example: the template "/give %player% diamond" for a player named Steve becomes "give
        // Steve diamond". Every %player% is replaced, and one leading slash is removed before
        // dispatch.
        String prepared = config.command().replace("%player%", player.method_7334().getName());
        if (prepared.startsWith("/")) {
            prepared = prepared.substring(1);
        }
        // The source is built from the player's method_19538, method_5802 and method_51469 values,
        // with the fixed value 4 and the name "rewardsbattlepass" in place of anything taken from
        // the player.
        class_2168 source = new class_2168(
            class_2165.field_17395,
            player.method_19538(),
            player.method_5802(),
            player.method_51469(),
            4,
            "rewardsbattlepass",
            class_2561.method_43470("rewardsbattlepass"),
            server,
            null
        );
        server.method_3734().method_44252(source, prepared);
        return true;
    }

    public Optional<RewardConfig> findReward(String id) {
        return Optional.ofNullable(rewardConfigMap.get(id));
    }

    public void grantReward(String rewardId, RewardContext context) {
        RewardConfig config = rewardConfigMap.get(rewardId);
        // Example: "premium:gold" with no entry of its own falls back to the "gold" entry; an
        // exact "premium:gold" entry is used when one exists.
        if (config == null && rewardId.startsWith("premium:")) {
            config = rewardConfigMap.get(rewardId.substring("premium:".length()));
        }
        if (config == null) {
            Gbattlepass.LOGGER.warn("Unknown reward id {}", rewardId);
            return;
        }
        RewardHandler handler = handlers.get(config.type());
        // A config with a null type but a non-blank command is handled as a COMMAND reward.
        if (handler == null && config.type() == null && config.command() != null && !config.command().isBlank()) {
            handler = handlers.get(RewardConfig.RewardType.COMMAND);
        }
        if (handler == null) {
            Gbattlepass.LOGGER.warn("No handler for reward type {}", config.type());
            return;
        }
        // A failure is only logged; nothing is retried, and no state records the failed grant.
        boolean success = handler.grant(context, config);
        if (!success) {
            Gbattlepass.LOGGER.warn("Failed to grant reward {} to {}", rewardId, context.player().method_5477().getString());
        }
    }
}
