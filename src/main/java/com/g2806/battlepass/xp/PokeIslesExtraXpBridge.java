/*
 * Hooks game events from Fabric and Cobblemon into battle pass XP awards. Every event holder,
 * callback interface and game class is found by name through reflection, so none of those
 * libraries is referenced at compile time. onInitialize loads the properties file and registers
 * five listeners, each in its own try/catch, so one failure is logged and the rest still register.
 * Hatch, block-break, block-use and death callbacks call the matching award method directly, while
 * fishing is found by polling each online player's fish-caught statistic on server ticks. Every
 * award method rereads the config, scales the per-event XP by the count and passes the total to
 * BattlePassApi.award through reflection.
 */
package com.g2806.battlepass.xp;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;

/**
 * Configurable bridge for custom XP events (hatching, building, mining, killing, fishing).
 */
public final class PokeIslesExtraXpBridge implements ModInitializer {
    /**
     * Both paths are relative, so they resolve against the process working directory;
     * reloadSettings creates the directory if it is absent.
     */
    private static final String CONFIG_DIR = "config/PokeIslesBattlePass";
    private static final String CONFIG_FILE = CONFIG_DIR + "/xp_events.properties";
    /**
     * Last fishing stat value seen for each player UUID. A player's first poll only stores a
     * baseline here, and later polls award the difference.
     */
    private static final Map<UUID, Integer> LAST_FISHED = new ConcurrentHashMap<>();
    /**
     * Time in milliseconds of each player's most recent block-use event, read and updated by
     * buildingCooldownAllows to debounce repeated use callbacks.
     */
    private static final Map<UUID, Long> LAST_BUILD_EVENT_MS = new ConcurrentHashMap<>();
    /**
     * Replaced whole on every reloadSettings call; the debug checks in award and in the polling
     * code read whatever was loaded last.
     */
    private static Settings settings = Settings.defaults();
    /**
     * Counts server ticks seen by onServerTick, so that fishing is polled only on every 20th tick.
     */
    private static int tickCounter;

    @Override
    public void onInitialize() {
        // Settings load first, so the summary log below reports the values from the file rather
        // than the built-in defaults.
        reloadSettings();
        registerCobblemonHatch();
        registerMiningEvent();
        registerBuildingEvent();
        registerKillingEvent();
        registerFishingStatPolling();
        log("Loaded configurable XP bridge v1.1.12: hatch=" + settings.hatchXp
                + ", building=" + settings.buildingXp
                + ", mining=" + settings.miningXp
                + ", killing=" + settings.killingXp
                + ", fishing=" + settings.fishingXp
                + ", debug=" + settings.debug);
    }

    /**
     * Rereads the config on each call, so edits to the file apply to the next award. A null name
     * falls back to the reason "hatching". A hatch always gives a fixed hatchXp under the HATCH
     * source, while the count-based methods below use COMMAND.
     */
    public static void awardHatching(Object player, String eggLikeName) {
        Settings current = reloadSettings();
        if (!current.hatchEnabled) return;
        award(player, "HATCH", current.hatchXp, eggLikeName == null ? "hatching" : eggLikeName);
    }

    /**
     * Awards buildingXp times placeCount, capped by safeMultiplyLong; a disabled category or a
     * count of zero or less awards nothing. Example: buildingXp 1 and placeCount 3 gives 3 XP.
     * Mining and killing follow the same pattern with their own settings.
     */
    public static void awardBuilding(Object player, long placeCount) {
        Settings current = reloadSettings();
        if (!current.buildingEnabled || placeCount <= 0L) return;
        award(player, "COMMAND", safeMultiplyLong(current.buildingXp, placeCount), "building");
    }

    public static void awardMining(Object player, long breakCount) {
        Settings current = reloadSettings();
        if (!current.miningEnabled || breakCount <= 0L) return;
        award(player, "COMMAND", safeMultiplyLong(current.miningXp, breakCount), "mining");
    }

    public static void awardKilling(Object player, long mobCount) {
        Settings current = reloadSettings();
        if (!current.killingEnabled || mobCount <= 0L) return;
        award(player, "COMMAND", safeMultiplyLong(current.killingXp, mobCount), "killing");
    }

    /**
     * Called from pollFishing with the increase in the stat, so with the default fishingXp of 10 a
     * jump of 2 catches awards 20 XP.
     */
    public static void awardFishing(Object player, long catchCount) {
        Settings current = reloadSettings();
        if (!current.fishingEnabled || catchCount <= 0L) return;
        award(player, "COMMAND", safeMultiplyLong(current.fishingXp, catchCount), "fishing");
    }

    /**
     * Subscribes a Kotlin Function1 proxy to Cobblemon's HATCH_EGG_POST event at NORMAL priority.
     * If the Cobblemon or Kotlin classes are absent, the ClassNotFoundException is caught and only
     * logged.
     */
    private static void registerCobblemonHatch() {
        try {
            Class<?> eventsClass = Class.forName("com.cobblemon.mod.common.api.events.CobblemonEvents");
            Object event = eventsClass.getField("HATCH_EGG_POST").get(null);
            Class<?> priorityClass = Class.forName("com.cobblemon.mod.common.api.Priority");
            @SuppressWarnings({"rawtypes", "unchecked"})
            Object normal = Enum.valueOf(priorityClass.asSubclass(Enum.class), "NORMAL");
            Class<?> kotlinLambda = Class.forName("kotlin.jvm.functions.Function1");

            Object listener = Proxy.newProxyInstance(
                    kotlinLambda.getClassLoader(),
                    new Class<?>[]{kotlinLambda},
                    (p, method, args) -> {
                        // Only a single-argument invoke call is treated as an event; any other
                        // call reaching the proxy returns null. The player is read from the
                        // event's player field, then getPlayer, then component1, and award drops
                        // it unless it is an instance of net.minecraft.class_3222.
                        if ("invoke".equals(method.getName()) && args != null && args.length == 1) {
                            Object hatchEvent = args[0];
                            Object player = extractFieldOrGetter(hatchEvent, "player", "getPlayer", "component1");
                            awardHatching(player, "hatching");
                        }
                        return null;
                    });

            // Registers with the two-parameter form (priority, callback). If that exact signature
            // is missing, invokeRegister falls back to any two-argument register method.
            invokeRegister(event, new Class<?>[]{priorityClass, kotlinLambda}, new Object[]{normal, listener});
            log("Registered Cobblemon hatch XP listener.");
        } catch (Throwable error) {
            log("Could not register hatch listener: " + error.getClass().getSimpleName() + ": " + error.getMessage());
        }
    }

    /**
     * Subscribes to Fabric's PlayerBlockBreakEvents.AFTER, so each reported break awards miningXp
     * once.
     */
    private static void registerMiningEvent() {
        try {
            Class<?> eventsClass = Class.forName("net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents");
            Object event = eventsClass.getField("AFTER").get(null);
            Class<?> afterClass = Class.forName("net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents$After");
            Object listener = Proxy.newProxyInstance(
                    afterClass.getClassLoader(),
                    new Class<?>[]{afterClass},
                    (p, method, args) -> {
                        // The second callback argument is taken as the player. Anything that is
                        // not an instance of net.minecraft.class_3222 is dropped later in award.
                        if (args != null && args.length >= 2) {
                            awardMining(args[1], 1L);
                        }
                        return null;
                    });

            invokeRegister(event, new Class<?>[]{afterClass}, new Object[]{listener});
            log("Registered mining XP listener using PlayerBlockBreakEvents.AFTER.");
        } catch (Throwable error) {
            log("Could not register mining listener: " + error.getClass().getSimpleName() + ": " + error.getMessage());
        }
    }

    /**
     * Counts placements indirectly: a use-on-block callback counts as one placement when the
     * player passes isServerPlayer, the held item passes heldItemIsBlock, and the 75 ms debounce
     * allows it.
     */
    private static void registerBuildingEvent() {
        try {
            Class<?> eventsClass = Class.forName("net.fabricmc.fabric.api.event.player.UseBlockCallback");
            Object event = eventsClass.getField("EVENT").get(null);
            // The callback type is taken from the first interface that the event's invoker
            // implements. When there is no invoker or no interface, UseBlockCallback itself is
            // used.
            Object nested = firstInvokerInterface(event);
            Class<?> callbackClass = nested instanceof Class<?> ? (Class<?>) nested : Class.forName("net.fabricmc.fabric.api.event.player.UseBlockCallback");
            Object listener = Proxy.newProxyInstance(
                    callbackClass.getClassLoader(),
                    new Class<?>[]{callbackClass},
                    (p, method, args) -> {
                        // Arguments are read by position: the first is the player and the third is
                        // the hand used to look up the held stack. The world and the hit result
                        // are not inspected.
                        if (args != null && args.length >= 3) {
                            Object player = args[0];
                            Object hand = args[2];
                            // The checks short-circuit in order, so buildingCooldownAllows records
                            // a timestamp only for uses that already passed the player and
                            // block-item checks.
                            if (isServerPlayer(player) && heldItemIsBlock(player, hand) && buildingCooldownAllows(player)) {
                                awardBuilding(player, 1L);
                            }
                        }
                        // Always returns the PASS result, even when XP was awarded, so this
                        // listener never consumes the interaction and processing continues to
                        // other handlers.
                        return actionResultPass();
                    });

            invokeRegister(event, new Class<?>[]{callbackClass}, new Object[]{listener});
            log("Registered building XP listener using UseBlockCallback.EVENT.");
        } catch (Throwable error) {
            log("Could not register building listener: " + error.getClass().getSimpleName() + ": " + error.getMessage());
        }
    }

    /**
     * Subscribes to ServerLivingEntityEvents.AFTER_DEATH. The second callback argument is the
     * damage source, from which the credited player is derived.
     */
    private static void registerKillingEvent() {
        try {
            Class<?> eventsClass = Class.forName("net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents");
            Object event = eventsClass.getField("AFTER_DEATH").get(null);
            Class<?> afterClass = Class.forName("net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents$AfterDeath");
            Object listener = Proxy.newProxyInstance(
                    afterClass.getClassLoader(),
                    new Class<?>[]{afterClass},
                    (p, method, args) -> {
                        if (args != null && args.length >= 2) {
                            Object damageSource = args[1];
                            // The result of method_5529/getAttacker is tried first; if it fails
                            // isServerPlayer, the result of method_5526/getSource is tried
                            // instead. Nothing is awarded when neither qualifies.
                            Object killer = invokeNoArgQuiet(damageSource, "method_5529", "getAttacker");
                            if (!isServerPlayer(killer)) {
                                killer = invokeNoArgQuiet(damageSource, "method_5526", "getSource");
                            }
                            if (isServerPlayer(killer)) {
                                awardKilling(killer, 1L);
                            }
                        }
                        return null;
                    });

            invokeRegister(event, new Class<?>[]{afterClass}, new Object[]{listener});
            log("Registered killing XP listener using ServerLivingEntityEvents.AFTER_DEATH.");
        } catch (Throwable error) {
            log("Could not register killing listener: " + error.getClass().getSimpleName() + ": " + error.getMessage());
        }
    }

    /**
     * Fishing has no direct listener. Instead, an END_SERVER_TICK callback hands the server object
     * to onServerTick, which samples player stats.
     */
    private static void registerFishingStatPolling() {
        try {
            Class<?> tickEventsClass = Class.forName("net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents");
            Object endServerTick = tickEventsClass.getField("END_SERVER_TICK").get(null);
            Class<?> endTickClass = Class.forName("net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents$EndTick");
            Object listener = Proxy.newProxyInstance(
                    endTickClass.getClassLoader(),
                    new Class<?>[]{endTickClass},
                    (p, method, args) -> {
                        if (args != null && args.length >= 1) {
                            onServerTick(args[0]);
                        }
                        return null;
                    });

            invokeRegister(endServerTick, new Class<?>[]{endTickClass}, new Object[]{listener});
            log("Registered fishing XP stat polling listener.");
        } catch (Throwable error) {
            log("Could not register fishing stat polling: " + error.getClass().getSimpleName() + ": " + error.getMessage());
        }
    }

    /**
     * Runs at the end of each server tick but returns early on 19 of every 20 ticks, then walks
     * the player list obtained through the player manager. A failure during the lookup is logged
     * only when debug is on.
     */
    private static void onServerTick(Object server) {
        tickCounter++;
        if (tickCounter % 20 != 0) return; // once per second

        try {
            Object playerManager = invokeNoArg(server, "method_3760", "getPlayerManager");
            Object players = invokeNoArg(playerManager, "method_14571", "getPlayerList");
            // A null or non-Iterable player list skips this poll without error.
            if (!(players instanceof Iterable<?> iterable)) {
                return;
            }
            for (Object player : iterable) {
                pollFishing(player);
            }
        } catch (Throwable error) {
            if (settings.debug) {
                log("Fishing polling failed: " + error.getClass().getSimpleName() + ": " + error.getMessage());
            }
        }
    }

    /**
     * Failures for a single player are caught here, so one bad player does not stop the loop in
     * onServerTick.
     */
    private static void pollFishing(Object player) {
        try {
            UUID uuid = playerUuid(player);
            if (uuid == null) return;

            int current = readCustomStat(player, "field_15391", "FISH_CAUGHT");
            // put stores the new value and returns the old one in a single step. Example: previous
            // 4 and current 6 awards 2 catches. A first poll (previous null) or a drop such as 6
            // to 0 only resets the baseline and awards nothing.
            Integer previous = LAST_FISHED.put(uuid, current);
            if (previous != null && current > previous) {
                awardFishing(player, current - previous);
            }
        } catch (Throwable error) {
            if (settings.debug) {
                log("Fishing stat read failed: " + error.getClass().getSimpleName() + ": " + error.getMessage());
            }
        }
    }

    /**
     * Reads one custom statistic from the player's stat handler. The stat type and the key are
     * static fields of net.minecraft.class_3468, each looked up under either of two names. It
     * first tries a two-argument lookup (type, key). If neither name has that signature, it builds
     * a stat object through the type and reads it with a one-argument lookup. Non-numeric results
     * become 0, and 0 is also returned when no lookup method exists.
     */
    private static int readCustomStat(Object player, String intermediaryName, String mappedName) throws Exception {
        Object stats = invokeNoArg(player, "method_14248", "getStatHandler");
        Class<?> statsClass = Class.forName("net.minecraft.class_3468");

        Object customStatType = getStaticField(statsClass, "field_15419", "CUSTOM");
        Object statKey = getStaticField(statsClass, intermediaryName, mappedName);

        // getMethod throws NoSuchMethodException when a name lacks this signature, which moves on
        // to the next name. A missing class or an exception from the invoked method propagates up
        // to pollFishing.
        for (String name : new String[]{"method_15024", "getStat"}) {
            try {
                Method getStat = stats.getClass().getMethod(name, Class.forName("net.minecraft.class_3448"), Object.class);
                return toInt(getStat.invoke(stats, customStatType, statKey));
            } catch (NoSuchMethodException ignored) {
                // Try next mapping.
            }
        }

        // invokeOneArg matches only by name and parameter count, so the key goes to whichever
        // one-argument method of that name is found first.
        Object stat = invokeOneArg(customStatType, statKey, "method_14956", "getOrCreateStat");
        for (String name : new String[]{"method_15025", "getStat"}) {
            try {
                Method getValue = stats.getClass().getMethod(name, Class.forName("net.minecraft.class_3445"));
                return toInt(getValue.invoke(stats, stat));
            } catch (NoSuchMethodException ignored) {
                // Try next mapping.
            }
        }
        return 0;
    }

    /**
     * Gets the stack in the given hand and tests its item against net.minecraft.class_1747. A null
     * stack or item, or any reflection failure, gives false, so no building XP is awarded.
     */
    private static boolean heldItemIsBlock(Object player, Object hand) {
        try {
            Object stack = invokeOneArg(player, hand, "method_5998", "getStackInHand");
            Object item = invokeNoArg(stack, "method_7909", "getItem");
            Class<?> blockItemClass = Class.forName("net.minecraft.class_1747");
            return blockItemClass.isInstance(item);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Per-player debounce. The stored time is updated even when an event is rejected, so a steady
     * stream keeps being blocked. Uses at 0, 50 and 100 ms give allowed, rejected (50 < 75), then
     * rejected again (100 − 50 = 50). A player without a readable UUID is always allowed.
     */
    private static boolean buildingCooldownAllows(Object player) {
        UUID uuid = playerUuid(player);
        if (uuid == null) return true;
        long now = System.currentTimeMillis();
        Long previous = LAST_BUILD_EVENT_MS.put(uuid, now);
        // Ignore use events repeated within 75 ms for the same player.
        return previous == null || now - previous >= 75L;
    }

    /**
     * Resolves the PASS constant of net.minecraft.class_1269 by trying the fields PASS and
     * field_5811, then any enum constant whose string form is PASS, then the first enum constant.
     * Returns null if the class is missing or has no constants.
     */
    private static Object actionResultPass() {
        try {
            Class<?> actionResultClass = Class.forName("net.minecraft.class_1269");
            for (String fieldName : new String[]{"PASS", "field_5811"}) {
                try {
                    return actionResultClass.getField(fieldName).get(null);
                } catch (Throwable ignored) {
                    // Try next mapping.
                }
            }
            Object[] constants = actionResultClass.getEnumConstants();
            if (constants != null) {
                for (Object constant : constants) {
                    if ("PASS".equals(String.valueOf(constant))) {
                        return constant;
                    }
                }
            }
            return constants == null || constants.length == 0 ? null : constants[0];
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Instance test against net.minecraft.class_3222; a null candidate or a missing class gives
     * false.
     */
    private static boolean isServerPlayer(Object candidate) {
        try {
            Class<?> serverPlayerClass = Class.forName("net.minecraft.class_3222");
            return candidate != null && serverPlayerClass.isInstance(candidate);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Final step of every award path. A null player, an amount of zero or less, or a player that
     * is not an instance of net.minecraft.class_3222 is dropped silently. Any failure in the
     * reflective call, such as an unknown source name or a missing API method, is caught and
     * logged with the amount and reason.
     */
    private static void award(Object player, String sourceName, int baseAmount, String reason) {
        if (player == null || baseAmount <= 0) return;
        try {
            Class<?> serverPlayerClass = Class.forName("net.minecraft.class_3222");
            if (!serverPlayerClass.isInstance(player)) return;

            // sourceName must match an XpSource constant exactly; otherwise Enum.valueOf throws
            // IllegalArgumentException, which the catch below logs.
            Class<?> sourceClass = Class.forName("com.g2806.battlepass.xp.XpSource");
            @SuppressWarnings({"rawtypes", "unchecked"})
            Object source = Enum.valueOf(sourceClass.asSubclass(Enum.class), sourceName);

            Class<?> api = Class.forName("com.g2806.battlepass.xp.BattlePassApi");
            // award is looked up and called as a static method taking (class_3222, XpSource, int,
            // String), which is why invoke receives a null target.
            Method award = api.getMethod("award", serverPlayerClass, sourceClass, int.class, String.class);
            award.invoke(null, player, source, baseAmount, reason);

            if (settings.debug) {
                log("Awarded " + baseAmount + " XP for " + reason + " to " + playerName(player));
            }
        } catch (Throwable error) {
            log("Failed to award " + baseAmount + " XP for " + reason + ": " + error.getClass().getSimpleName() + ": " + error.getMessage());
        }
    }

    /**
     * Reads the properties file, adds any missing key with its default, and writes the file back
     * if anything was added or the file did not exist. It then builds a new Settings from the
     * merged properties. Any I/O failure resets settings to defaults and logs the error. It
     * returns the same object it stores in the static field.
     */
    private static Settings reloadSettings() {
        try {
            Files.createDirectories(Paths.get(CONFIG_DIR));
            Path path = Paths.get(CONFIG_FILE);
            Properties props = new Properties();
            if (Files.exists(path)) {
                try (InputStream in = Files.newInputStream(path)) {
                    props.load(in);
                }
            }

            Settings defaults = Settings.defaults();
            boolean changed = false;
            // Only missing keys are added. Existing values, even ones that fail to parse, are left
            // untouched and handled later by Settings.from.
            changed |= putDefault(props, "hatch.enabled", String.valueOf(defaults.hatchEnabled));
            changed |= putDefault(props, "hatch.xp", String.valueOf(defaults.hatchXp));
            changed |= putDefault(props, "building.enabled", String.valueOf(defaults.buildingEnabled));
            changed |= putDefault(props, "building.xp", String.valueOf(defaults.buildingXp));
            changed |= putDefault(props, "mining.enabled", String.valueOf(defaults.miningEnabled));
            changed |= putDefault(props, "mining.xp", String.valueOf(defaults.miningXp));
            changed |= putDefault(props, "killing.enabled", String.valueOf(defaults.killingEnabled));
            changed |= putDefault(props, "killing.xp", String.valueOf(defaults.killingXp));
            changed |= putDefault(props, "fishing.enabled", String.valueOf(defaults.fishingEnabled));
            changed |= putDefault(props, "fishing.xp", String.valueOf(defaults.fishingXp));
            changed |= putDefault(props, "debug.enabled", String.valueOf(defaults.debug));

            // Saving only when something changed leaves a complete file untouched; the first run
            // writes every key with its default.
            if (changed || !Files.exists(path)) {
                try (OutputStream out = Files.newOutputStream(path)) {
                    props.store(out, "The Poke Isles Battle Pass configurable XP events");
                }
            }

            // Settings are parsed from the merged properties, so keys just added by putDefault
            // already carry their defaults.
            settings = Settings.from(props);
        } catch (Throwable error) {
            log("Could not read " + CONFIG_FILE + ", using defaults: " + error);
            settings = Settings.defaults();
        }
        return settings;
    }

    /**
     * Returns true only when the key was absent and was added, which lets the caller OR the
     * results together to learn whether the file needs saving.
     */
    private static boolean putDefault(Properties props, String key, String value) {
        if (!props.containsKey(key)) {
            props.setProperty(key, value);
            return true;
        }
        return false;
    }

    /**
     * The int-by-long product is computed in long arithmetic and then clamped to the int range
     * that award accepts. Example: perEvent 2,000,000,000 and eventCount 2 gives 4,000,000,000,
     * returned as Integer.MAX_VALUE. A negative perEvent gives a negative total, returned as 0,
     * which award then skips.
     */
    private static int safeMultiplyLong(int perEvent, long eventCount) {
        long total = perEvent * eventCount;
        if (total > Integer.MAX_VALUE) return Integer.MAX_VALUE;
        if (total < 0L) return 0;
        return (int) total;
    }

    /**
     * Any value that is not a Number, including null, becomes 0.
     */
    private static int toInt(Object value) {
        if (value instanceof Number n) return n.intValue();
        return 0;
    }

    /**
     * Used only in debug logs; a failed lookup prints as null.
     */
    private static String playerName(Object player) {
        return String.valueOf(invokeNoArgQuiet(player, "method_5477", "getName"));
    }

    /**
     * Returns null when the lookup fails or gives something other than a UUID. pollFishing then
     * skips the player, and buildingCooldownAllows lets the event through.
     */
    private static UUID playerUuid(Object player) {
        Object value = invokeNoArgQuiet(player, "method_5667", "getUuid");
        return value instanceof UUID uuid ? uuid : null;
    }

    /**
     * Tries the field first, across the whole class hierarchy. Only if that throws does it call
     * the primary getter, then the secondary one when the primary returns null or fails. A field
     * that exists but holds null is returned as null without trying the getters.
     */
    private static Object extractFieldOrGetter(Object object, String field, String primaryGetter, String secondaryGetter) {
        if (object == null) return null;
        try {
            return getFieldFromHierarchy(object, field);
        } catch (Throwable ignored) {
            Object value = invokeNoArgQuiet(object, primaryGetter);
            if (value != null) return value;
            return invokeNoArgQuiet(object, secondaryGetter);
        }
    }

    /**
     * Calls the event's invoker() and returns the first interface of the result's class. Returns
     * null when there is no invoker or it implements no interface.
     */
    private static Object firstInvokerInterface(Object event) {
        Object invoker = invokeNoArgQuiet(event, "invoker");
        if (invoker == null) return null;
        Class<?>[] interfaces = invoker.getClass().getInterfaces();
        return interfaces.length > 0 ? interfaces[0] : null;
    }

    /**
     * Tries register with the exact parameter types first. If that signature is missing, it calls
     * the first public register method with the same argument count from getMethods, whose order
     * the JDK does not define. If there is none, it throws NoSuchMethodException naming the count.
     * Exceptions from the register call itself propagate to the caller's catch.
     */
    private static void invokeRegister(Object event, Class<?>[] params, Object[] args) throws Exception {
        try {
            Method register = event.getClass().getMethod("register", params);
            register.invoke(event, args);
            return;
        } catch (NoSuchMethodException ignored) {
            // Fall back to any register method with a matching parameter count.
        }

        for (Method method : event.getClass().getMethods()) {
            if (!method.getName().equals("register") || method.getParameterCount() != args.length) {
                continue;
            }
            method.invoke(event, args);
            return;
        }

        throw new NoSuchMethodException("register(" + args.length + ") on " + event.getClass().getName());
    }

    /**
     * Any failure, including no matching method or an exception from the invoked method, yields
     * null, so callers cannot tell a null result from a failed lookup.
     */
    private static Object invokeNoArgQuiet(Object object, String... names) {
        try {
            return invokeNoArg(object, names);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Tries each name in order: first a public method (inherited ones included), then one declared
     * directly on the runtime class. A null object returns null instead of failing. If no name
     * matches, the NoSuchMethodException lists every name tried.
     */
    private static Object invokeNoArg(Object object, String... names) throws Exception {
        if (object == null) return null;
        for (String name : names) {
            try {
                Method m = object.getClass().getMethod(name);
                m.setAccessible(true);
                return m.invoke(object);
            } catch (NoSuchMethodException ignored) {
                try {
                    Method m = object.getClass().getDeclaredMethod(name);
                    m.setAccessible(true);
                    return m.invoke(object);
                } catch (NoSuchMethodException ignored2) {
                    // Try next mapping.
                }
            }
        }
        throw new NoSuchMethodException(Arrays.toString(names));
    }

    /**
     * Matches on name and a single parameter only, ignoring parameter types, and calls the first
     * such method with arg. Declared methods are scanned only after the public ones for each name.
     */
    private static Object invokeOneArg(Object object, Object arg, String... names) throws Exception {
        if (object == null) return null;
        for (String name : names) {
            for (Method method : object.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    return method.invoke(object, arg);
                }
            }
            for (Method method : object.getClass().getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    return method.invoke(object, arg);
                }
            }
        }
        throw new NoSuchMethodException(Arrays.toString(names));
    }

    /**
     * Reads a static field under the first name that exists, either as a public field (inherited
     * ones included) or as one declared on owner and made accessible. Otherwise it throws
     * NoSuchFieldException listing every name.
     */
    private static Object getStaticField(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            try {
                Field field = owner.getField(name);
                return field.get(null);
            } catch (NoSuchFieldException ignored) {
                try {
                    Field field = owner.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(null);
                } catch (NoSuchFieldException ignored2) {
                    // Try next mapping.
                }
            }
        }
        throw new NoSuchFieldException(Arrays.toString(names));
    }

    /**
     * Walks from the object's class up through each superclass and returns the first declared
     * field matching any name. Passing a Class reads a static field of that class instead.
     */
    private static Object getFieldFromHierarchy(Object object, String... names) throws Exception {
        Class<?> type = object instanceof Class<?> ? (Class<?>) object : object.getClass();
        Class<?> current = type;
        while (current != null) {
            for (String name : names) {
                try {
                    Field field = current.getDeclaredField(name);
                    field.setAccessible(true);
                    // A null receiver is used in the Class case because the field is then read as
                    // static.
                    return field.get(object instanceof Class<?> ? null : object);
                } catch (NoSuchFieldException ignored) {
                    // Try next.
                }
            }
            current = current.getSuperclass();
        }
        throw new NoSuchFieldException(Arrays.toString(names));
    }

    /**
     * All messages go to standard output with a fixed prefix.
     */
    private static void log(String message) {
        System.out.println("[PokeIslesBattlePassExtraXP] " + message);
    }

    /**
     * Holds one snapshot of the config. reloadSettings builds a fresh instance each time rather
     * than changing the current one.
     */
    public static final class Settings {
        boolean hatchEnabled;
        int hatchXp;
        boolean buildingEnabled;
        int buildingXp;
        boolean miningEnabled;
        int miningXp;
        boolean killingEnabled;
        int killingXp;
        boolean fishingEnabled;
        int fishingXp;
        boolean debug;

        /**
         * These values are written for missing keys, used when a number fails to parse, and used
         * whenever reloadSettings fails.
         */
        static Settings defaults() {
            Settings s = new Settings();
            s.hatchEnabled = true;
            s.hatchXp = 25;
            s.buildingEnabled = true;
            s.buildingXp = 1;
            s.miningEnabled = true;
            s.miningXp = 1;
            s.killingEnabled = true;
            s.killingXp = 5;
            s.fishingEnabled = true;
            s.fishingXp = 10;
            s.debug = false;
            return s;
        }

        static Settings from(Properties props) {
            Settings defaults = defaults();
            Settings s = new Settings();
            s.hatchEnabled = bool(props, "hatch.enabled", defaults.hatchEnabled);
            s.hatchXp = integer(props, "hatch.xp", defaults.hatchXp);
            s.buildingEnabled = bool(props, "building.enabled", defaults.buildingEnabled);
            s.buildingXp = integer(props, "building.xp", defaults.buildingXp);
            s.miningEnabled = bool(props, "mining.enabled", defaults.miningEnabled);
            s.miningXp = integer(props, "mining.xp", defaults.miningXp);
            s.killingEnabled = bool(props, "killing.enabled", defaults.killingEnabled);
            s.killingXp = integer(props, "killing.xp", defaults.killingXp);
            s.fishingEnabled = bool(props, "fishing.enabled", defaults.fishingEnabled);
            s.fishingXp = integer(props, "fishing.xp", defaults.fishingXp);
            s.debug = bool(props, "debug.enabled", defaults.debug);
            return s;
        }

        /**
         * Boolean.parseBoolean yields true only for "true" in any letter case, so a value such as
         * yes or 1 turns the category off instead of falling back to the default.
         */
        static boolean bool(Properties props, String key, boolean fallback) {
            return Boolean.parseBoolean(props.getProperty(key, String.valueOf(fallback)).trim());
        }

        /**
         * A value that is not a whole number, such as 2.5 or an empty string, falls back to the
         * default. Negative numbers are accepted and later make award skip the category.
         */
        static int integer(Properties props, String key, int fallback) {
            try {
                return Integer.parseInt(props.getProperty(key, String.valueOf(fallback)).trim());
            } catch (Exception ignored) {
                return fallback;
            }
        }
    }

    /**
     * Four public long counters that start at 0 on construction.
     */
    public static final class StatTotals {
        public long mining;
        public long building;
        public long killing;
        public long fishing;
    }
}
