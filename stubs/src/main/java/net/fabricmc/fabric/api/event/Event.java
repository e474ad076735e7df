// Stand-in for Fabric API's Event: keeps listeners in order and hands out an invoker that calls them all.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final Class<? super T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> listeners = new ArrayList<>();
    private T invoker;

    Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        rebuildInvoker();
    }

    public T invoker() {
        return invoker;
    }

    public void register(T listener) {
        // Null is accepted here; Fabric rejects a null listener.
        listeners.add(listener);
        rebuildInvoker();
    }

    @SuppressWarnings("unchecked")
    private void rebuildInvoker() {
        invoker = invokerFactory.apply(listeners.toArray((T[]) Array.newInstance(type, listeners.size())));
    }
}
