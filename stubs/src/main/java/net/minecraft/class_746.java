// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player on the client, whose chat is printed.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_746 {
    public final class_634 field_3944; // networkHandler

    public class_746(class_634 networkHandler) {
        this.field_3944 = networkHandler;
    }

    // sendMessage
    public void method_7353(class_2561 message, boolean overlay) {
        Main.print((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
