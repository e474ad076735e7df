// Stand-in for Minecraft's SystemToast (class_370): a toast with a title and a description.
package net.minecraft;

public record class_370(class_370.class_9037 type, class_2561 title, class_2561 description) {

    // SystemToast.Type
    public static final class class_9037 {
        public static final class_9037 field_47583 = new class_9037(); // PERIODIC_NOTIFICATION
    }
}
