// Stand-in for Minecraft's StatHandler (class_3442): a player's statistics; read from other threads too.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_3442 {
    protected final Map<class_3445<?>, Integer> field_15431 = new ConcurrentHashMap<>(); // statMap

    // getStat
    public int method_15025(class_3445<?> stat) {
        return field_15431.getOrDefault(stat, 0);
    }

    // increaseStat
    public void method_15022(class_3445<?> stat, int amount) {
        // Sums can overflow past Integer.MAX_VALUE; Minecraft clamps there.
        field_15431.merge(stat, amount, Integer::sum);
    }
}
