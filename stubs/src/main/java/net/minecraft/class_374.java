// Stand-in for Minecraft's ToastManager (class_374): shows toasts, here printed.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_374 {

    public void method_1999(class_370 toast) {
        Main.print("[toast] " + toast.title().getString() + ": " + toast.description().getString());
    }
}
