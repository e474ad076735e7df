// Stand-in for owo-lib's LabelComponent: a piece of text in the UI tree; no drawing.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.HorizontalAlignment;

import net.minecraft.class_2561;

public class LabelComponent extends BaseComponent<LabelComponent> {
    protected class_2561 text;
    protected HorizontalAlignment horizontalTextAlignment = HorizontalAlignment.LEFT;

    protected LabelComponent(class_2561 text) {
        this.text = text;
    }

    public class_2561 text() {
        return text;
    }

    public LabelComponent text(class_2561 text) {
        this.text = text;
        return this;
    }

    public LabelComponent horizontalTextAlignment(HorizontalAlignment alignment) {
        this.horizontalTextAlignment = alignment;
        return this;
    }
}
