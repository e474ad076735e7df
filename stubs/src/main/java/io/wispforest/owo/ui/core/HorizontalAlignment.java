// Stand-in for owo-lib's HorizontalAlignment: where children or text sit across a component.
package io.wispforest.owo.ui.core;

public enum HorizontalAlignment {
    LEFT, CENTER, RIGHT
}
