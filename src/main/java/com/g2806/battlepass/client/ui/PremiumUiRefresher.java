/*
 * Patches the premium action areas of an open battle pass screen through reflection when the
 * client's premium access changes. tick keeps a State for each screen in a weak map, checks access
 * at most once every 5000 ms, and refreshes when the result differs from the last one seen. A
 * refresh walks the component tree from the screen's rootRef field, picks FlowLayouts whose first
 * child reads exactly "Level N", keeps those with a direct child reading "Premium", and replaces
 * the children of each card's last FlowLayout child with a claimed label, a locked label or a
 * claim button. Every lookup is by name, and each failure is caught in tick and ignored.
 */
package com.g2806.battlepass.client.ui;

import com.g2806.battlepass.client.PremiumClientAccessHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Periodically checks premium access and, when it changes, rebuilds the action
 * area of premium level cards on an open screen via reflection.
 */
public final class PremiumUiRefresher {
    /**
     * Keyed by screen instance; weak keys let an entry go once its screen is no longer reachable.
     */
    private static final WeakHashMap<Object, State> STATES = new WeakHashMap<>();
    /**
     * Used with matches(), so the whole text must be "Level " followed only by digits.
     */
    private static final Pattern LEVEL_PATTERN = Pattern.compile("Level (\\d+)");

    private PremiumUiRefresher() {
    }

    public static void tick(Object screen) {
        try {
            long now = System.currentTimeMillis();
            State state = STATES.computeIfAbsent(screen, ignored -> new State());
            if (now < state.nextRefreshAt) {
                return;
            }
            // The next check is scheduled before any work, so a failed refresh is not retried for
            // another 5 s.
            state.nextRefreshAt = now + 5000L;

            boolean premium = PremiumClientAccessHelper.hasPremiumAccess();
            // lastPremium starts null, so the first due check always refreshes; after that only a
            // change in access does.
            if (state.lastPremium != null && state.lastPremium == premium) {
                return;
            }
            state.lastPremium = premium;
            refreshPremiumCards(screen, premium);
        } catch (Throwable ignored) {
        }
    }

    private static void refreshPremiumCards(Object screen, boolean premium) throws Exception {
        // Null before the screen has built its tree.
        Object rootRef = getField(screen, "rootRef");
        if (rootRef == null) {
            return;
        }

        Class<?> stateClass = Class.forName("com.g2806.battlepass.client.state.BattlePassClientState");
        Object snap = invokeStatic(stateClass, "snapshot");
        if (snap == null) {
            return;
        }

        // The cast unboxes the returned Integer; contains(-level) below boxes to Integer, matching
        // the set's entries.
        int currentLevel = (int) invokeNoArg(snap, "currentLevel");
        Set<?> claimed = (Set<?>) invokeNoArg(snap, "claimedLevels");
        List<Object> cards = new ArrayList<>();
        collectLevelCards(rootRef, cards);

        for (Object card : cards) {
            if (!isPremiumCard(card)) {
                continue;
            }
            int level = extractLevel(card);
            // extractLevel returns -1 when the text does not match; level 0 is skipped as well.
            if (level <= 0) {
                continue;
            }
            // Premium claims are stored as negative level numbers.
            boolean itemClaimed = claimed.contains(-level);
            // The inverse of the screen's unlock rule level <= currentLevel.
            boolean locked = currentLevel < level;
            Object actionFlow = getLastChildFlow(card);
            if (actionFlow == null) {
                continue;
            }
            rebuildPremiumAction(card, actionFlow, level, itemClaimed, locked, premium);
        }
    }

    /**
     * Priority: claimed, then locked or no access, then a claim button. Example: level 4,
     * currentLevel 6, -4 not claimed, premium true gives a button.
     */
    private static void rebuildPremiumAction(Object card, Object actionFlow, int level, boolean itemClaimed, boolean locked, boolean premium) throws Exception {
        invokeNoArg(actionFlow, "clearChildren");
        if (itemClaimed) {
            addLabel(actionFlow, "Premium claimed", "field_1054");
        } else if (locked || !premium) {
            addLabel(actionFlow, "Premium locked", "field_1079");
        } else {
            addClaimButton(actionFlow, level);
        }
        // The action area is notified first and then the card, and each call walks up through
        // every ancestor.
        notifyMutated(actionFlow);
        notifyMutated(card);
    }

    /**
     * Reuses the screen's private text helper so the button text matches the screen's own. Takes
     * the first public two-argument button method on Components; if there is none, it returns and
     * leaves the cleared action area empty.
     */
    private static void addClaimButton(Object actionFlow, int level) throws Exception {
        Class<?> screenClass = Class.forName("com.g2806.battlepass.client.ui.BattlePassScreen");
        Method text = screenClass.getDeclaredMethod("text", String.class, Class.forName("net.minecraft.class_124"));
        text.setAccessible(true);

        Object mcGolden = getStaticField(Class.forName("net.minecraft.class_124"), "field_1054");
        Object mcGreen = getStaticField(Class.forName("net.minecraft.class_124"), "field_1060");

        Object buttonText = text.invoke(null, "Claim Premium", mcGolden);
        Object activeText = text.invoke(null, "Claiming...", mcGreen);

        Class<?> componentsClass = Class.forName("io.wispforest.owo.ui.component.Components");
        Method buttonMethod = null;
        for (Method method : componentsClass.getMethods()) {
            if (method.getName().equals("button") && method.getParameterCount() == 2) {
                buttonMethod = method;
                break;
            }
        }
        if (buttonMethod == null) {
            return;
        }

        Class<?> buttonClass = Class.forName("io.wispforest.owo.ui.component.ButtonComponent");
        Method active = buttonClass.getMethod("active", boolean.class);
        Method setText = findMethod(buttonClass, "method_25355", 1);
        Class<?> networkingClass = Class.forName("com.g2806.battlepass.client.network.BattlePassClientNetworking");
        Method sendClaimLevel = networkingClass.getMethod("sendClaimLevel", int.class);

        // Same steps as the screen's own claim button: disable it, relabel it, send the negated
        // level; any failure is ignored.
        ConsumerProxy action = new ConsumerProxy(target -> {
            try {
                active.invoke(target, false);
                setText.invoke(target, activeText);
                sendClaimLevel.invoke(null, -level);
            } catch (Throwable ignored) {
            }
        });

        // The click handler is handed over as a dynamic Consumer proxy that wraps the lambda
        // above.
        Object button = buttonMethod.invoke(null, buttonText, action.asConsumer());
        invoke(actionFlow, "child", button);
    }

    /**
     * The color is read as a public static field by name.
     */
    private static void addLabel(Object actionFlow, String textValue, String fieldName) throws Exception {
        Class<?> screenClass = Class.forName("com.g2806.battlepass.client.ui.BattlePassScreen");
        Method label = screenClass.getDeclaredMethod("label", String.class, Class.forName("net.minecraft.class_124"));
        label.setAccessible(true);
        Object color = getStaticField(Class.forName("net.minecraft.class_124"), fieldName);
        invoke(actionFlow, "child", label.invoke(null, textValue, color));
    }

    /**
     * Depth-first walk; it goes on into the children of a matched card too, so nested matches are
     * also collected.
     */
    private static void collectLevelCards(Object node, List<Object> out) throws Exception {
        if (node == null) {
            return;
        }
        if (isLevelCard(node)) {
            out.add(node);
        }
        // Components with no public children() method end the walk at that node.
        if (!hasNoArgMethod(node.getClass(), "children")) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<Object> children = (List<Object>) invokeNoArg(node, "children");
        if (children == null) {
            return;
        }
        for (Object child : children) {
            collectLevelCards(child, out);
        }
    }

    private static boolean isLevelCard(Object node) {
        try {
            // The class name must match exactly, so subclasses of FlowLayout are not taken as
            // cards.
            if (node == null || !node.getClass().getName().equals("io.wispforest.owo.ui.container.FlowLayout")) {
                return false;
            }
            @SuppressWarnings("unchecked")
            List<Object> children = (List<Object>) invokeNoArg(node, "children");
            if (children == null || children.isEmpty()) {
                return false;
            }
            String text = extractTextFromComponent(children.get(0));
            return LEVEL_PATTERN.matcher(text).matches();
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Looks only at the card's direct children.
     */
    private static boolean isPremiumCard(Object card) throws Exception {
        @SuppressWarnings("unchecked")
        List<Object> children = (List<Object>) invokeNoArg(card, "children");
        if (children == null) {
            return false;
        }
        for (Object child : children) {
            if ("Premium".equals(extractTextFromComponent(child))) {
                return true;
            }
        }
        return false;
    }

    private static int extractLevel(Object card) throws Exception {
        @SuppressWarnings("unchecked")
        List<Object> children = (List<Object>) invokeNoArg(card, "children");
        if (children == null || children.isEmpty()) {
            return -1;
        }
        String text = extractTextFromComponent(children.get(0));
        Matcher matcher = LEVEL_PATTERN.matcher(text);
        return matcher.matches() ? Integer.parseInt(matcher.group(1)) : -1;
    }

    private static Object getLastChildFlow(Object card) throws Exception {
        @SuppressWarnings("unchecked")
        List<Object> children = (List<Object>) invokeNoArg(card, "children");
        if (children == null || children.isEmpty()) {
            return null;
        }
        Object last = children.get(children.size() - 1);
        // Null when the last child is not exactly a FlowLayout, and the card is then skipped.
        return (last != null && last.getClass().getName().equals("io.wispforest.owo.ui.container.FlowLayout")) ? last : null;
    }

    private static String extractTextFromComponent(Object component) {
        try {
            Object text = invokeNoArg(component, "text");
            return extractText(text);
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Tries getString, method_30937 and string in that order; the first non-null result wins, and
     * otherwise it falls back to String.valueOf.
     */
    private static String extractText(Object text) {
        if (text == null) {
            return "";
        }
        for (String name : new String[]{"getString", "method_30937", "string"}) {
            try {
                Method method = text.getClass().getMethod(name);
                Object value = method.invoke(text);
                if (value != null) {
                    return String.valueOf(value);
                }
            } catch (Throwable ignored) {
            }
        }
        return String.valueOf(text);
    }

    /**
     * Recurses up through parent(), calling onChildMutated(child) and then updateLayout on each
     * ancestor; it stops when parent() is null or cannot be called.
     */
    private static void notifyMutated(Object child) {
        try {
            Object parent = null;
            try {
                parent = invokeNoArg(child, "parent");
            } catch (Throwable ignored) {
            }
            if (parent != null) {
                try {
                    Method onChildMutated = parent.getClass().getMethod("onChildMutated", Class.forName("io.wispforest.owo.ui.core.Component"));
                    onChildMutated.invoke(parent, child);
                } catch (Throwable ignored) {
                }
                try {
                    invokeNoArg(parent, "updateLayout");
                } catch (Throwable ignored) {
                }
                notifyMutated(parent);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Searches declared fields up the superclass chain, so private and inherited fields are found;
     * null means either no such field or a null value.
     */
    private static Object getField(Object target, String name) throws Exception {
        Class<?> cls = target.getClass();
        while (cls != null) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    /**
     * getMethod finds only public methods, inherited ones included.
     */
    private static Object invokeNoArg(Object target, String name) throws Exception {
        Method method = target.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    private static Object invokeStatic(Class<?> cls, String name) throws Exception {
        Method method = cls.getMethod(name);
        method.setAccessible(true);
        return method.invoke(null);
    }

    /**
     * Calls the first public one-argument method with that name whose parameter accepts the
     * argument's runtime class; a null argument matches the first such method found. getMethods
     * returns methods in no set order.
     */
    private static Object invoke(Object target, String name, Object arg) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != 1) {
                continue;
            }
            if (arg != null && !method.getParameterTypes()[0].isAssignableFrom(arg.getClass())) {
                continue;
            }
            method.setAccessible(true);
            return method.invoke(target, arg);
        }
        throw new NoSuchMethodException(name);
    }

    private static Object getStaticField(Class<?> cls, String name) throws Exception {
        Field field = cls.getField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static boolean hasNoArgMethod(Class<?> cls, String name) {
        try {
            cls.getMethod(name);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns the first public method with that name and number of parameters.
     */
    private static Method findMethod(Class<?> cls, String name, int argc) throws Exception {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argc) {
                method.setAccessible(true);
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static final class State {
        /**
         * Starts at 0, so the first tick for a screen checks at once.
         */
        long nextRefreshAt;
        Boolean lastPremium;
    }

    private static final class ConsumerProxy implements InvocationHandler {
        private final Consumer<Object> delegate;

        ConsumerProxy(Consumer<Object> delegate) {
            this.delegate = delegate;
        }

        Object asConsumer() throws Exception {
            Class<?> consumerClass = Class.forName("java.util.function.Consumer");
            return Proxy.newProxyInstance(PremiumUiRefresher.class.getClassLoader(), new Class[]{consumerClass}, this);
        }

        /**
         * Only accept with a single argument is forwarded; any other call, Object methods
         * included, returns null.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getName().equals("accept") && args != null && args.length == 1) {
                delegate.accept(args[0]);
                return null;
            }
            return null;
        }
    }
}
