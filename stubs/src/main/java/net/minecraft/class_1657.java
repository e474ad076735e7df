// Stand-in for Minecraft's PlayerEntity (class_1657): a player's level, inventory and hands.
package net.minecraft;

import net.minecraft.client.main.Main;

public abstract class class_1657 extends class_1309 {
    public int field_7520; // experienceLevel
    private final class_1661 inventory = new class_1661();

    // getInventory
    public class_1661 method_31548() {
        return inventory;
    }

    // dropItem: the stack lands in the world at the player's feet
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        Main.print("[world] " + stack + " dropped by " + this);
    }

    // getStackInHand
    public class_1799 method_5998(class_1268 hand) {
        // Always hotbar slot 0; Minecraft uses the selected slot.
        return hand == class_1268.field_5808 ? inventory.field_7547.get(0) : class_1799.field_8037;
    }

    // setStackInHand
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) {
            inventory.field_7547.set(0, stack);
        }
    }
}
