// Stand-in for owo-lib's Components: factories for labels, buttons and text boxes.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Sizing;

import java.util.function.Consumer;

import net.minecraft.class_2561;

public final class Components {

    public static LabelComponent label(class_2561 text) {
        return new LabelComponent(text);
    }

    public static ButtonComponent button(class_2561 message, Consumer<ButtonComponent> onPress) {
        return new ButtonComponent(message, onPress);
    }

    public static TextBoxComponent textBox(Sizing horizontalSizing, String text) {
        TextBoxComponent textBox = new TextBoxComponent(horizontalSizing);
        textBox.method_1852(text);
        return textBox;
    }
}
