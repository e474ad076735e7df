// Stand-in for Minecraft's ItemStack (class_1799): a count of one item.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0); // EMPTY

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    // getName (an empty stack, such as one wholly inserted into an inventory, names air, as in the game)
    public class_2561 method_7964() {
        // The id as literal text; the game gives the translated name.
        return class_2561.method_43470((method_7960() ? class_1802.field_8162 : item).toString());
    }

    // getItem
    public class_1792 method_7909() {
        return item;
    }

    // getCount
    public int method_7947() {
        return count;
    }

    // setCount
    public void method_7939(int count) {
        this.count = count;
    }

    // isEmpty
    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
