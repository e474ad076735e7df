// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots of stacks up to 64; slot 0 is the held one.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    /**
     * Every item stacks to 64 here; the game limits some items to fewer.
     */
    private static final int MAX_COUNT = 64;

    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037)); // main

    // insertStack: tops up stacks of the same item, then fills empty slots; false when some is left over
    public boolean method_7394(class_1799 stack) {
        for (boolean emptySlots : new boolean[]{false, true}) {
            for (int slot = 0; slot < field_7547.size() && !stack.method_7960(); slot++) {
                class_1799 current = field_7547.get(slot);
                if (emptySlots && current.method_7960()) {
                    current = new class_1799(stack.method_7909(), 0);
                    field_7547.set(slot, current);
                } else if (emptySlots || current.method_7960() || current.method_7909() != stack.method_7909()) {
                    continue;
                }
                int moved = Math.min(MAX_COUNT - current.method_7947(), stack.method_7947());
                current.method_7939(current.method_7947() + moved);
                stack.method_7939(stack.method_7947() - moved);
            }
        }
        return stack.method_7960();
    }
}
