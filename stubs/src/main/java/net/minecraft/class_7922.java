// Stand-in for Minecraft's DefaultedRegistry (class_7922): ids to entries, with a default for unknown ids.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_7922<T> {
    private final Map<class_2960, T> entries = new HashMap<>();
    private final T defaultEntry;

    class_7922(T defaultEntry) {
        this.defaultEntry = defaultEntry;
    }

    void add(String id, T entry) {
        entries.put(class_2960.method_12829(id), entry);
    }

    // get(Identifier)
    public T method_10223(class_2960 id) {
        return entries.getOrDefault(id, defaultEntry);
    }
}
