// Stand-in for owo-lib's Surface: the background a parent component would be drawn with; here only its name.
package io.wispforest.owo.ui.core;

public enum Surface {
    BLANK, VANILLA_TRANSLUCENT, DARK_PANEL
}
