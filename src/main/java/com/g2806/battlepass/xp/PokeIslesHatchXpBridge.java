/*
 * Grants battle-pass XP when a Cobblemon egg hatches, and connects to Cobblemon's event purely
 * through reflection at mod start. It builds a dynamic Kotlin Function1 proxy and registers it on
 * HATCH_EGG_POST at NORMAL priority. On each event, the proxy pulls the player out of the event
 * and hands it to PokeIslesExtraXpBridge.awardHatching. If any Cobblemon or Kotlin class is
 * missing, registration fails, the error is logged, and startup continues.
 */
package com.g2806.battlepass.xp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import net.fabricmc.api.ModInitializer;

public final class PokeIslesHatchXpBridge implements ModInitializer {
    @Override
    public void onInitialize() {
        registerCobblemonHatch();
    }

    private static void registerCobblemonHatch() {
        try {
            Class<?> eventsClass = Class.forName("com.cobblemon.mod.common.api.events.CobblemonEvents");
            Object hatchPost = eventsClass.getField("HATCH_EGG_POST").get(null);
            Class<?> priorityClass = Class.forName("com.cobblemon.mod.common.api.Priority");
            @SuppressWarnings({"rawtypes", "unchecked"})
            Enum priority = Enum.valueOf(priorityClass.asSubclass(Enum.class), "NORMAL");
            Class<?> function1 = Class.forName("kotlin.jvm.functions.Function1");
            // The proxy acts only on an invoke call with exactly one argument; any other method
            // call does nothing and returns null.
            Object listener = Proxy.newProxyInstance(function1.getClassLoader(), new Class<?>[]{function1}, (proxy, method, args) -> {
                if ("invoke".equals(method.getName()) && args != null && args.length == 1) {
                    Object event = args[0];
                    // The player is null if all three lookups fail, and it is passed on without a
                    // check.
                    Object player = extractFieldOrGetter(event, "player", "getPlayer", "component1");
                    PokeIslesExtraXpBridge.awardHatching(player, "hatching");
                }
                return null;
            });
            invokeRegister(hatchPost, new Class<?>[]{priorityClass, function1}, new Object[]{priority, listener});
            log("Registered hatch-only Cobblemon XP listener.");
        } catch (Throwable t) {
            log("Could not register hatch-only Cobblemon XP listener: " + t.getClass().getSimpleName() + ": " + t.getMessage());
        }
    }

    /**
     * Tries the field first, then each getter in turn. A field that holds null falls through to
     * the getters, and the result is null if all of them fail.
     */
    private static Object extractFieldOrGetter(Object obj, String fieldName, String primaryGetter, String secondaryGetter) {
        if (obj == null) return null;
        try {
            Field f = findField(obj.getClass(), fieldName);
            if (f != null) {
                f.setAccessible(true);
                Object value = f.get(obj);
                if (value != null) return value;
            }
        } catch (Throwable ignored) {}
        Object value = invokeNoArg(obj, primaryGetter);
        if (value != null) return value;
        return invokeNoArg(obj, secondaryGetter);
    }

    /**
     * Walks from the class up through its superclasses, and returns null when no level declares
     * the name.
     */
    private static Field findField(Class<?> cls, String name) {
        Class<?> current = cls;
        while (current != null) {
            try { return current.getDeclaredField(name); }
            catch (NoSuchFieldException ignored) { current = current.getSuperclass(); }
        }
        return null;
    }

    /**
     * Unlike the poller's version, every failure, including an exception thrown by the method
     * itself, yields null.
     */
    private static Object invokeNoArg(Object obj, String name) {
        if (obj == null) return null;
        try {
            Method m = obj.getClass().getMethod(name);
            m.setAccessible(true);
            return m.invoke(obj);
        } catch (Throwable ignored) {}
        try {
            Method m = obj.getClass().getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(obj);
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Needs a public register method whose parameter types match the given signature exactly.
     */
    private static void invokeRegister(Object eventObj, Class<?>[] signature, Object[] args) throws Exception {
        Method register = eventObj.getClass().getMethod("register", signature);
        register.invoke(eventObj, args);
    }

    private static void log(String message) {
        System.out.println("[PokeIslesBattlePassExtraXP] " + message);
    }
}
