// Stand-in for Cobblemon's event observable: listeners subscribe with a priority and every posted event reaches them in that order.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private final List<Subscription<T>> subscriptions = new ArrayList<>();

    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        subscriptions.add(new Subscription<>(priority, handler));
        subscriptions.sort(Comparator.comparing(Subscription::priority));
    }

    public void register(Priority priority, Function1<T, Unit> handler) {
        subscribe(priority, handler);
    }

    public void post(T event) {
        List.copyOf(subscriptions).forEach(subscription -> subscription.handler().invoke(event));
    }

    private record Subscription<T>(Priority priority, Function1<T, Unit> handler) {
    }
}
