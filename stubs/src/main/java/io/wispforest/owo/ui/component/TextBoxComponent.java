// Stand-in for owo-lib's TextBoxComponent: editable text that tells its listeners when it changes; no drawing.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.util.EventSource;

import java.util.ArrayList;
import java.util.List;

public class TextBoxComponent extends BaseComponent<TextBoxComponent> {
    protected final List<OnChanged> changedListeners = new ArrayList<>();
    protected String text = "";
    protected int maxLength = 32; // Minecraft's default

    protected TextBoxComponent(Sizing horizontalSizing) {
        this.horizontalSizing = horizontalSizing;
    }

    public EventSource<OnChanged> onChanged() {
        return changedListeners::add;
    }

    // setMaxLength: text longer than the new limit is cut
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text);
        }
    }

    // getText
    public String method_1882() {
        return text;
    }

    // setText: stores the text (cut to the max length) and fires every listener
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        for (OnChanged listener : changedListeners) {
            listener.onChanged(this.text);
        }
    }

    public interface OnChanged {
        void onChanged(String value);
    }
}
