// Stand-in for Cobblemon's event observable: listeners subscribe and every posted event reaches them in turn.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private final List<Function1<T, Unit>> handlers = new CopyOnWriteArrayList<>();

    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        // Priority ignored here; Cobblemon runs handlers by priority.
        handlers.add(handler);
    }

    public void register(Priority priority, Function1<T, Unit> handler) {
        subscribe(priority, handler);
    }

    public void post(T event) {
        handlers.forEach(handler -> handler.invoke(event));
    }
}
