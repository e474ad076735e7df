/*
 * Awards battle-pass XP for ordinary play by polling each online player's statistics once a
 * second. A daemon thread wakes every second and hands a task to the server. That task reads every
 * player's stat map through reflection and folds it into four running totals. Each snapshot is
 * compared with the previous one stored in LAST under the player's UUID, and any positive
 * difference is multiplied by the configured per-unit XP and passed to BattlePassApi.award.
 * Settings come from a properties file that is re-read on every player poll, so edits take effect
 * without a restart.
 */
package com.g2806.battlepass.xp;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import net.fabricmc.api.ModInitializer;

public final class PokeIslesExtraXpPoller implements ModInitializer {
    private static final String PREFIX = "[PokeIslesBattlePassExtraXP] ";
    private static final String CONFIG_DIR = "config/PokeIslesBattlePass";
    private static final String CONFIG_FILE = "config/PokeIslesBattlePass/xp_events.properties";
    /**
     * Last stat snapshot per player UUID, used as the baseline for the next difference. Entries
     * are never removed here, so a player who rejoins is compared against the snapshot from their
     * last poll.
     */
    private static final Map<UUID, Totals> LAST = new ConcurrentHashMap<>();
    private static volatile boolean started = false;

    @Override
    public void onInitialize() {
        // Guards against a second onInitialize call starting a second poller thread.
        if (started) return;
        started = true;
        Settings s = reloadSettings();
        log("Starting stat-map poller. mining=" + s.miningXp + ", building=" + s.buildingXp + ", killing=" + s.killingXp + ", fishing=" + s.fishingXp + ", debug=" + s.debug);

        Thread thread = new Thread(PokeIslesExtraXpPoller::loop, "PokeIslesBattlePassExtraXP-Poller");
        // Daemon, so the endless loop does not keep the JVM alive at shutdown.
        thread.setDaemon(true);
        thread.start();
    }

    private static void loop() {
        while (true) {
            try {
                // The one-second sleep sets how quickly XP follows activity, and it also paces the
                // retries after a failed pass.
                Thread.sleep(1000L);
                Object server = server();
                // A null server simply skips this pass.
                if (server == null) continue;
                ((Executor) server).execute(() -> {
                    try {
                        // Each lookup tries the first name, then the second, so either naming of
                        // these classes works.
                        Object playerManager = invokeNoArg(server, "method_3760", "getPlayerManager");
                        Object list = invokeNoArg(playerManager, "method_14571", "getPlayerList");
                        // A result that is not an Iterable means no player is polled this pass.
                        if (list instanceof Iterable<?> players) for (Object player : players) pollPlayer(player);
                    } catch (Throwable t) {
                        // Errors inside the task drop the rest of this pass and are logged only
                        // with debug on; the next second tries again.
                        if (settingsNoCreate().debug) log("Poll failed: " + t.getClass().getSimpleName() + ": " + t.getMessage());
                    }
                });
            } catch (Throwable t) {
                if (settingsNoCreate().debug) log("Poll loop failed: " + t.getClass().getSimpleName() + ": " + t.getMessage());
            }
        }
    }

    private static Object server() throws Exception {
        // The server is looked up by name on every pass. A missing class or a failing call ends up
        // in the loop's catch, and the pass is skipped.
        Class<?> mod = Class.forName("com.g2806.battlepass.Gbattlepass");
        return mod.getMethod("server").invoke(null);
    }

    private static void pollPlayer(Object player) {
        // Settings are re-read, and the file is rewritten if keys are missing, for every player on
        // every pass, so a config edit applies within about a second.
        Settings s = reloadSettings();
        try {
            UUID id = playerUuid(player);
            if (id == null) return;
            Totals now = readTotals(player);
            // put stores the new snapshot and returns the old one in a single step, so the
            // baseline always advances even when no XP is awarded.
            Totals prev = LAST.put(id, now);
            // The first sighting only records a baseline, so stats gathered before it, such as
            // those from earlier sessions, never earn XP.
            if (prev == null) {
                if (s.debug) log("Initialized counters for " + playerName(player) + ": " + now);
                return;
            }
            // A counter that went down gives 0, not a negative, and the lower value becomes the
            // new baseline. Example: mining 40, then 43, gives 3 units; at mining.xp 1 that is 3
            // XP.
            long mining = Math.max(0L, now.mining - prev.mining);
            long building = Math.max(0L, now.building - prev.building);
            long killing = Math.max(0L, now.killing - prev.killing);
            long fishing = Math.max(0L, now.fishing - prev.fishing);
            if (s.debug && (mining > 0 || building > 0 || killing > 0 || fishing > 0)) {
                log("Detected for " + playerName(player) + ": mining+" + mining + ", building+" + building + ", killing+" + killing + ", fishing+" + fishing);
            }
            // Disabled sources still have their baseline advanced above, so enabling one later
            // does not pay out the backlog.
            if (s.miningEnabled) award(player, s.miningXp, mining, "mining");
            if (s.buildingEnabled) award(player, s.buildingXp, building, "building");
            if (s.killingEnabled) award(player, s.killingXp, killing, "killing");
            if (s.fishingEnabled) award(player, s.fishingXp, fishing, "fishing");
        } catch (Throwable t) {
            if (s.debug) log("Player poll failed: " + t.getClass().getSimpleName() + ": " + t.getMessage());
        }
    }

    private static Totals readTotals(Object player) throws Exception {
        // Reads the stat handler and then its stat map field; getField also searches superclasses,
        // so the field need not be declared on the runtime class.
        Object statHandler = invokeNoArg(player, "method_14248", "getStatHandler");
        Object statMap = getField(statHandler, "field_15431", "statMap");

        // These constants are resolved by name on every call, trying the first name, then the
        // second.
        Object minedType = staticField("net.minecraft.class_3468", "field_15427", "MINED");
        Object usedType = staticField("net.minecraft.class_3468", "field_15372", "USED");
        Object customType = staticField("net.minecraft.class_3468", "field_15419", "CUSTOM");
        Object mobKillsId = staticField("net.minecraft.class_3468", "field_15414", "MOB_KILLS");
        Object playerKillsId = staticField("net.minecraft.class_3468", "field_15404", "PLAYER_KILLS");
        Object fishCaughtId = staticField("net.minecraft.class_3468", "field_15391", "FISH_CAUGHT");

        Class<?> blockItemClass = Class.forName("net.minecraft.class_1747");
        long mining = 0L, building = 0L, killing = 0L, fishing = 0L;
        for (Map.Entry<?, ?> entry : (Iterable<Map.Entry<?, ?>>) entries(statMap)) {
            Object stat = entry.getKey();
            int value = toInt(entry.getValue());
            // toInt reads values it cannot interpret as 0, so those entries are skipped here along
            // with zero counts.
            if (value <= 0 || stat == null) continue;
            Object type = invokeNoArg(stat, "method_14949", "getType");
            Object id = invokeNoArg(stat, "method_14951", "getValue");
            // Types are compared by identity first, then by equals. Every mined stat counts toward
            // mining, whatever block it names.
            if (type == minedType || type.equals(minedType)) {
                mining += value;
            } else if (type == usedType || type.equals(usedType)) {
                // A USED stat counts as building only when its value is an instance of class_1747;
                // all other used stats are ignored.
                if (id != null && blockItemClass.isInstance(id)) building += value;
            } else if (type == customType || type.equals(customType)) {
                // a kill is counted once, here; the per-entity KILLED stat it also raises is left out
                if (eq(id, mobKillsId) || eq(id, playerKillsId)) killing += value;
                // Each fish caught is one unit; at the default fishing.xp of 10, three fish give
                // 30 XP.
                if (eq(id, fishCaughtId)) fishing += value;
            }
        }
        return new Totals(mining, building, killing, fishing);
    }

    /**
     * Returns the first Iterable from a plain Map view, then object2IntEntrySet, then entrySet.
     * Any failure of a reflective attempt falls through to the next one.
     */
    private static Iterable<?> entries(Object statMap) throws Exception {
        if (statMap instanceof Map<?, ?> map) return map.entrySet();
        try {
            Object result = statMap.getClass().getMethod("object2IntEntrySet").invoke(statMap);
            if (result instanceof Iterable<?> it) return it;
        } catch (Throwable ignored) {}
        try {
            Object result = statMap.getClass().getMethod("entrySet").invoke(statMap);
            if (result instanceof Iterable<?> it) return it;
        } catch (Throwable ignored) {}
        throw new NoSuchMethodException("No iterable entry set for " + statMap.getClass().getName());
    }

    /**
     * Null-safe equality: two nulls match, and a null first argument never calls equals.
     */
    private static boolean eq(Object a, Object b) { return a == b || (a != null && a.equals(b)); }

    /**
     * Grants the XP under XpSource.COMMAND, passing the activity name as the last argument. The
     * API class and the enum are looked up by name on each call.
     */
    private static void award(Object player, int perUnit, long units, String source) {
        int amount = safeMultiply(perUnit, units);
        // Zero units, or a per-unit value of 0, means the API is not called at all.
        if (amount <= 0) return;
        try {
            Class<?> serverPlayer = Class.forName("net.minecraft.class_3222");
            Class<?> api = Class.forName("com.g2806.battlepass.xp.BattlePassApi");
            Class<?> xpSource = Class.forName("com.g2806.battlepass.xp.XpSource");
            @SuppressWarnings({"rawtypes", "unchecked"})
            Enum command = Enum.valueOf(xpSource.asSubclass(Enum.class), "COMMAND");
            Method award = api.getMethod("award", serverPlayer, xpSource, int.class, String.class);
            award.invoke(null, player, command, amount, source);
            if (settingsNoCreate().debug) log("Awarded " + amount + " XP for " + source + " to " + playerName(player));
        } catch (Throwable t) {
            // Failures are always logged, unlike the debug-only messages. The XP for this delta is
            // not retried, because the baseline has already moved.
            log("FAILED to award " + amount + " XP for " + source + ": " + t.getClass().getSimpleName() + ": " + t.getMessage());
        }
    }

    /**
     * Multiplies in long so the product cannot wrap. Example: 5 XP times 3 kills is 15. A product
     * above Integer.MAX_VALUE is capped there, and a negative one becomes 0.
     */
    private static int safeMultiply(int a, long b) {
        long result = (long) a * b;
        if (result > Integer.MAX_VALUE) return Integer.MAX_VALUE;
        if (result < 0) return 0;
        return (int) result;
    }

    /**
     * For each name, tries a public field and then a field declared on the class itself, before
     * moving on to the next name.
     */
    private static Object staticField(String className, String... names) throws Exception {
        Class<?> cls = Class.forName(className);
        for (String name : names) {
            try {
                Field f = cls.getField(name); f.setAccessible(true); return f.get(null);
            } catch (Throwable ignored) {}
            try {
                Field f = cls.getDeclaredField(name); f.setAccessible(true); return f.get(null);
            } catch (Throwable ignored) {}
        }
        throw new NoSuchFieldException(cls.getName() + " " + Arrays.toString(names));
    }

    /**
     * Checks declared fields from the runtime class up through every superclass, trying all names
     * at each level.
     */
    private static Object getField(Object obj, String... names) throws Exception {
        Class<?> cls = obj.getClass();
        while (cls != null) {
            for (String name : names) {
                try { Field f = cls.getDeclaredField(name); f.setAccessible(true); return f.get(obj); } catch (Throwable ignored) {}
            }
            cls = cls.getSuperclass();
        }
        throw new NoSuchFieldException(Arrays.toString(names));
    }

    /**
     * Only NoSuchMethodException moves on to the next name. If a method is found but is
     * inaccessible or throws, the error propagates at once.
     */
    private static Object invokeNoArg(Object obj, String... candidates) throws Exception {
        for (String name : candidates) {
            try {
                Method m = obj.getClass().getMethod(name); m.setAccessible(true); return m.invoke(obj);
            } catch (NoSuchMethodException ignored) {}
            try {
                Method m = obj.getClass().getDeclaredMethod(name); m.setAccessible(true); return m.invoke(obj);
            } catch (NoSuchMethodException ignored) {}
        }
        throw new NoSuchMethodException(Arrays.toString(candidates) + " on " + obj.getClass().getName());
    }

    /**
     * Returns null on any failure or on a result that is not a UUID, which makes pollPlayer skip
     * the player.
     */
    private static UUID playerUuid(Object player) {
        try { Object uuid = invokeNoArg(player, "method_5667", "getUuid"); return uuid instanceof UUID ? (UUID) uuid : null; } catch (Throwable ignored) {}
        return null;
    }

    private static String playerName(Object player) {
        // Falls back to the player's toString, so building a log line never fails.
        try { return String.valueOf(invokeNoArg(player, "method_5477", "getName")); } catch (Throwable ignored) { return String.valueOf(player); }
    }

    /**
     * Accepts a Number, or an object with getIntValue or getInt; anything else, including null,
     * reads as 0.
     */
    private static int toInt(Object value) {
        if (value instanceof Number n) return n.intValue();
        try { return (Integer) value.getClass().getMethod("getIntValue").invoke(value); } catch (Throwable ignored) {}
        try { return (Integer) value.getClass().getMethod("getInt").invoke(value); } catch (Throwable ignored) {}
        return 0;
    }

    /**
     * Running sums over the stat map, held as long so that adding many int counts cannot overflow.
     */
    private record Totals(long mining, long building, long killing, long fishing) {}

    private static final class Settings {
        boolean hatchEnabled;
        boolean buildingEnabled;
        boolean miningEnabled;
        boolean killingEnabled;
        boolean fishingEnabled;
        boolean debug;
        int hatchXp;
        int buildingXp;
        int miningXp;
        int killingXp;
        int fishingXp;

        /**
         * Default XP per unit: 1 for mining and building, 5 per kill, 10 per fish and 25 per
         * hatch; debug starts off.
         */
        static Settings defaults() {
            Settings s = new Settings();
            s.hatchEnabled = true; s.hatchXp = 25;
            s.buildingEnabled = true; s.buildingXp = 1;
            s.miningEnabled = true; s.miningXp = 1;
            s.killingEnabled = true; s.killingXp = 5;
            s.fishingEnabled = true; s.fishingXp = 10;
            s.debug = false;
            return s;
        }

        static Settings from(Properties p) {
            Settings s = defaults();
            s.hatchEnabled = bool(p, "hatch.enabled", s.hatchEnabled);
            s.hatchXp = integer(p, "hatch.xp", s.hatchXp);
            s.buildingEnabled = bool(p, "building.enabled", s.buildingEnabled);
            s.buildingXp = integer(p, "building.xp", s.buildingXp);
            s.miningEnabled = bool(p, "mining.enabled", s.miningEnabled);
            s.miningXp = integer(p, "mining.xp", s.miningXp);
            s.killingEnabled = bool(p, "killing.enabled", s.killingEnabled);
            s.killingXp = integer(p, "killing.xp", s.killingXp);
            s.fishingEnabled = bool(p, "fishing.enabled", s.fishingEnabled);
            s.fishingXp = integer(p, "fishing.xp", s.fishingXp);
            s.debug = bool(p, "debug.enabled", s.debug);
            return s;
        }

        /**
         * Boolean.parseBoolean treats anything other than "true", in any letter case, as false, so
         * a misspelled value disables a source rather than keeping its default.
         */
        static boolean bool(Properties p, String key, boolean fallback) { return Boolean.parseBoolean(p.getProperty(key, String.valueOf(fallback))); }
        static int integer(Properties p, String key, int fallback) {
            // Negative numbers are clamped to 0, and unparsable text falls back to the default:
            // "-3" gives 0, and "abc" gives the default.
            try { return Math.max(0, Integer.parseInt(p.getProperty(key, String.valueOf(fallback)).trim())); }
            catch (Exception ignored) { return fallback; }
        }
    }

    /**
     * Used on every poll. It may create or rewrite the file; on failure it logs the error and
     * returns the defaults.
     */
    private static Settings reloadSettings() { try { return Settings.from(loadProps(true)); } catch (Throwable t) { log("Could not read " + CONFIG_FILE + ", using defaults: " + t); return Settings.defaults(); } }
    /**
     * Used for debug checks. It never writes the file and stays silent on failure, though
     * loadProps still creates the directory.
     */
    private static Settings settingsNoCreate() { try { return Settings.from(loadProps(false)); } catch (Throwable t) { return Settings.defaults(); } }

    private static Properties loadProps(boolean write) throws Exception {
        // The directory is created even when the call only reads.
        Files.createDirectories(Paths.get(CONFIG_DIR));
        Path path = Paths.get(CONFIG_FILE);
        Properties p = new Properties();
        if (Files.exists(path)) {
            try (InputStream in = Files.newInputStream(path)) { p.load(in); }
        }
        Settings d = Settings.defaults();
        boolean changed = false;
        // Each missing key is added with its default value; changed records whether any key was
        // added.
        changed |= putDefault(p, "hatch.enabled", String.valueOf(d.hatchEnabled));
        changed |= putDefault(p, "hatch.xp", String.valueOf(d.hatchXp));
        changed |= putDefault(p, "building.enabled", String.valueOf(d.buildingEnabled));
        changed |= putDefault(p, "building.xp", String.valueOf(d.buildingXp));
        changed |= putDefault(p, "mining.enabled", String.valueOf(d.miningEnabled));
        changed |= putDefault(p, "mining.xp", String.valueOf(d.miningXp));
        changed |= putDefault(p, "killing.enabled", String.valueOf(d.killingEnabled));
        changed |= putDefault(p, "killing.xp", String.valueOf(d.killingXp));
        changed |= putDefault(p, "fishing.enabled", String.valueOf(d.fishingEnabled));
        changed |= putDefault(p, "fishing.xp", String.valueOf(d.fishingXp));
        changed |= putDefault(p, "debug.enabled", String.valueOf(d.debug));
        // Writing only when something was missing leaves a complete file untouched across the
        // frequent reloads.
        if (write && (changed || !Files.exists(path))) {
            try (OutputStream out = Files.newOutputStream(path)) { p.store(out, "The Poke Isles Battle Pass configurable XP events"); }
        }
        return p;
    }

    private static boolean putDefault(Properties p, String key, String value) {
        // Existing values, even invalid ones, are kept; only absent keys get the default.
        if (!p.containsKey(key)) { p.setProperty(key, value); return true; }
        return false;
    }

    private static void log(String message) { System.out.println(PREFIX + message); }
}
