// Stand-in for Minecraft's Screen (class_437): a GUI screen that the client opens, ticks and closes; nothing is drawn.
package net.minecraft;

public abstract class class_437 {
    protected class_310 field_22787;

    // init(client, width, height): called by the client when the screen is set
    public void method_25423(class_310 client, int width, int height) {
        // Unlike Minecraft, width and height are dropped.
        this.field_22787 = client;
        method_25426();
    }

    // init()
    protected void method_25426() {
    }

    // tick()
    public void method_25393() {
    }

    // shouldPause()
    public boolean method_25421() {
        return true;
    }

    // close()
    public void method_25419() {
        field_22787.method_1507(null);
    }
}
