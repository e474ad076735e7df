/*
 * Turns incoming battle pass payloads into client state and UI, and sends the client's admin and
 * claim requests back to the server. A snapshot payload is rebuilt into BattlePassClientState
 * records: item ids become stacks, type strings become enum values, and claimed levels become a
 * set. Level-up payloads show a toast. Season payloads post a colour-coded countdown to chat. An
 * admin config payload is parsed and opens the admin screen. Parsing happens in the receiver, and
 * only the state update or UI call is handed to client.execute.
 */
package com.g2806.battlepass.client.network;

import com.g2806.battlepass.Gbattlepass;
import com.g2806.battlepass.client.state.BattlePassClientState;
import com.g2806.battlepass.client.ui.BattlePassAdminScreen;
import com.g2806.battlepass.config.BattlePassConfig;
import com.g2806.battlepass.config.BattlePassConfigLoader;
import com.g2806.battlepass.config.RewardConfig;
import com.g2806.battlepass.network.BattlePassAdminConfigPayload;
import com.g2806.battlepass.network.BattlePassAdminUpdatePayload;
import com.g2806.battlepass.network.BattlePassSnapshotPayload;
import com.g2806.battlepass.network.ClaimAllLevelsPayload;
import com.g2806.battlepass.network.ClaimLevelPayload;
import com.g2806.battlepass.network.LevelUpToastPayload;
import com.g2806.battlepass.network.SeasonTimeRemainingPayload;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_370;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class BattlePassClientNetworking {

    private BattlePassClientNetworking() {
    }

    public static void registerReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(
                BattlePassSnapshotPayload.ID,
                (payload, context) -> {
                    // Lists are presized from the payload, and levels and rewards keep the order
                    // in which the payload lists them.
                    List<BattlePassClientState.LevelEntry> entries = new ArrayList<>(payload.levels().size());
                    for (BattlePassSnapshotPayload.LevelData level : payload.levels()) {
                        List<BattlePassClientState.RewardEntry> rewards = new ArrayList<>(level.rewards().size());
                        for (BattlePassSnapshotPayload.RewardData reward : level.rewards()) {
                            // parseType turns unknown or null type strings into COMMAND, so one
                            // bad type never drops a reward.
                            RewardConfig.RewardType type = parseType(reward.type());
                            // The field_8037 stack is kept when itemId is null, when the
                            // identifier parse returns null, or when the lookup returns
                            // field_8162.
                            class_1799 stack = class_1799.field_8037;
                            if (reward.itemId() != null) {
                                class_2960 identifier = class_2960.method_12829(reward.itemId());
                                if (identifier != null) {
                                    class_1792 item = class_7923.field_41178.method_10223(identifier);
                                    if (item != class_1802.field_8162) {
                                        // The count is clamped to at least 1: an itemCount of 0 or
                                        // -3 gives 1, while 5 stays 5.
                                        stack = new class_1799(item, Math.max(1, reward.itemCount()));
                                    }
                                }
                            }
                            rewards.add(new BattlePassClientState.RewardEntry(reward.id(), type, reward.label(), stack));
                        }
                        entries.add(new BattlePassClientState.LevelEntry(level.level(), level.requiredXp(), rewards));
                    }

                    // Duplicate claimed levels collapse into one entry, and the resulting set
                    // cannot be modified.
                    Set<Integer> claimed = payload.claimedLevels().stream()
                            .collect(Collectors.toUnmodifiableSet());

                    BattlePassClientState.BattlePassSnapshot snapshot = new BattlePassClientState.BattlePassSnapshot(
                            payload.seasonId(),
                            payload.seasonName(),
                            payload.seasonEndEpoch(),
                            payload.currentLevel(),
                            payload.currentXp(),
                            payload.nextLevelXp(),
                            claimed,
                            entries
                    );

                    // The whole snapshot is built before this point, so the client thread swaps in
                    // a complete state with one update call.
                    context.client().execute(() -> BattlePassClientState.update(snapshot));
                }
        );

        ClientPlayNetworking.registerGlobalReceiver(
                LevelUpToastPayload.ID,
                (payload, context) -> {
                    context.client().execute(() -> {
                        // The toast is skipped when method_1566 returns null.
                        if (context.client().method_1566() != null) {
                            context.client().method_1566().method_1999(
                                    new class_370(
                                            class_370.class_9037.field_47583,
                                            class_2561.method_43470("Battle Pass"),
                                            class_2561.method_43470("Level Up! " + payload.level())
                                    )
                            );
                        }
                    });
                }
        );

        ClientPlayNetworking.registerGlobalReceiver(
                SeasonTimeRemainingPayload.ID,
                (payload, context) -> {
                    context.client().execute(() -> {
                        if (context.client().field_1724 != null) {
                            // seasonEndEpoch is read as epoch seconds. An end time before now
                            // gives a negative Duration, which posts the ended message and returns
                            // early.
                            Instant seasonEnd = Instant.ofEpochSecond(payload.seasonEndEpoch());
                            Instant now = Instant.now();
                            Duration remaining = Duration.between(now, seasonEnd);
                            
                            if (remaining.isNegative()) {
                                context.client().field_1724.method_7353(
                                    class_2561.method_43470("Battle Pass Season \"" + payload.seasonName() + "\" has ended!")
                                        .method_27695(class_124.field_1061, class_124.field_1067),
                                    false
                                );
                                return;
                            }
                            
                            // hours is what is left after whole days: a remaining time of 2 days 5
                            // hours 30 minutes gives days 2 and hours 5.
                            long days = remaining.toDays();
                            long hours = remaining.minusDays(days).toHours();
                            
                            String timeText;
                            class_124 timeColor;
                            
                            // More than 7 days shows only days, 4 to 7 days and 1 to 3 days both
                            // show days and hours in different colours, and under a day shows
                            // hours and minutes. For example, 10 days 6 hours shows "10 days", and
                            // exactly 7 days falls into the second branch.
                            if (days > 7) {
                                timeText = days + " days";
                                timeColor = class_124.field_1060;
                            } else if (days > 3) {
                                timeText = days + " days " + hours + " hours";
                                timeColor = class_124.field_1054;
                            } else if (days > 0) {
                                timeText = days + " days " + hours + " hours";
                                timeColor = class_124.field_1065;
                            } else {
                                // With days at 0, this takes the minutes past the whole hours: 5
                                // hours 42 minutes shows "5 hours 42 minutes", and exactly zero
                                // remaining shows "0 hours 0 minutes".
                                long minutes = remaining.minusHours(remaining.toHours()).toMinutes();
                                timeText = hours + " hours " + minutes + " minutes";
                                timeColor = class_124.field_1061;
                            }
                            
                            context.client().field_1724.method_7353(
                                class_2561.method_43470("⏰ Battle Pass \"" + payload.seasonName() + "\" ends in: ")
                                    .method_27692(class_124.field_1075)
                                    .method_10852(class_2561.method_43470(timeText).method_27695(timeColor, class_124.field_1067)),
                                false
                            );
                        }
                    });
                }
        );

        ClientPlayNetworking.registerGlobalReceiver(
                BattlePassAdminConfigPayload.ID,
                (payload, context) -> {
                    // Deserialize off main thread, then open GUI on client thread
                    BattlePassConfig parsedConfig;
                    // A payload that fails to deserialize is logged and dropped, so no admin
                    // screen opens.
                    try {
                        parsedConfig = BattlePassConfigLoader.deserialize(payload.json());
                    } catch (Exception ex) {
                        Gbattlepass.LOGGER.error("Failed to deserialize admin config payload", ex);
                        return;
                    }

                    context.client().execute(() -> {
                        if (context.client().field_1724 != null) {
                            context.client().method_1507(new BattlePassAdminScreen(parsedConfig));
                        }
                    });
                }
        );
    }

    /**
     * The same loader both serializes outgoing configs and parses incoming ones, so the JSON
     * format matches in both directions.
     */
    public static void sendAdminUpdate(BattlePassConfig config) {
        String json = BattlePassConfigLoader.serialize(config);
        ClientPlayNetworking.send(new BattlePassAdminUpdatePayload(json));
    }

    public static void sendClaimLevel(int level) {
        ClientPlayNetworking.send(new ClaimLevelPayload(level));
    }

    public static void sendClaimAll() {
        ClientPlayNetworking.send(new ClaimAllLevelsPayload());
    }

    /**
     * valueOf needs an exact, case-sensitive constant name. It throws IllegalArgumentException for
     * unknown names and NullPointerException for null, and both of these map to COMMAND.
     */
    private static RewardConfig.RewardType parseType(String rawType) {
        try {
            return RewardConfig.RewardType.valueOf(rawType);
        } catch (IllegalArgumentException | NullPointerException ex) {
            return RewardConfig.RewardType.COMMAND;
        }
    }
}
