// Stand-in for owo-lib's Insets: padding on the four sides of a component.
package io.wispforest.owo.ui.core;

public record Insets(int top, int bottom, int left, int right) {

    public static Insets of(int inset) {
        return new Insets(inset, inset, inset, inset);
    }
}
