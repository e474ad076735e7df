// Stand-in for Minecraft's MinecraftClient (class_310): the client half of the stand-in game, holding its player, open screen, toasts and connection.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724; // player, set when joining a world
    public class_437 field_1755; // currentScreen
    private final class_374 toastManager = new class_374();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    // setScreen: null closes the open screen
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            Main.print("[screen] closed " + field_1755.getClass().getSimpleName());
        }
        field_1755 = screen;
        if (screen != null) {
            // Fixed 427×240 size here; the game uses the window's scaled size.
            screen.method_25423(this, 427, 240);
            Main.print("[screen] opened " + screen.getClass().getSimpleName());
        }
    }

    // getNetworkHandler
    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    public class_374 method_1566() {
        return toastManager;
    }

    // The client runs tasks on its own thread; the stand-in game has one thread, so at once.
    public void execute(Runnable task) {
        task.run();
    }
}
