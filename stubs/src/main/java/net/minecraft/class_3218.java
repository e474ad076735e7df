// Stand-in for Minecraft's ServerWorld (class_3218): a server world, here only its saved data.
package net.minecraft;

public class class_3218 extends class_1937 {
    private final class_26 persistentStateManager;

    public class_3218(class_26 persistentStateManager) {
        this.persistentStateManager = persistentStateManager;
    }

    // getPersistentStateManager
    public class_26 method_17983() {
        return persistentStateManager;
    }
}
