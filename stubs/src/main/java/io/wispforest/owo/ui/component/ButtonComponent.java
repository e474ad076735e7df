// Stand-in for owo-lib's ButtonComponent: a labelled button that runs its action when pressed; no drawing.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseComponent;

import java.util.function.Consumer;

import net.minecraft.class_2561;

public class ButtonComponent extends BaseComponent<ButtonComponent> {
    protected final Consumer<ButtonComponent> onPress;
    protected class_2561 message;
    protected boolean active = true;

    protected ButtonComponent(class_2561 message, Consumer<ButtonComponent> onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public ButtonComponent active(boolean active) {
        this.active = active;
        return this;
    }

    // setMessage
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    // getMessage
    public class_2561 method_25369() {
        return message;
    }

    // isActive
    public boolean method_37303() {
        return active;
    }

    // onPress: runs the action with this button, unless the button is inactive
    public void method_25306() {
        if (active) {
            onPress.accept(this);
        }
    }
}
