// Stand-in for Minecraft's KeyBinding (class_304): a named key that counts its presses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 {
    public static final Map<String, class_304> field_1657 = new LinkedHashMap<>(); // KEYS_BY_ID

    public int field_1661; // timesPressed

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        // Ignores type, code and category.
        field_1657.put(translationKey, this);
    }

    // wasPressed: true once per press
    public boolean method_1436() {
        if (field_1661 == 0) {
            return false;
        }
        field_1661--;
        return true;
    }
}
