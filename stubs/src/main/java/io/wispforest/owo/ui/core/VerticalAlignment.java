// Stand-in for owo-lib's VerticalAlignment: where children sit down a component.
package io.wispforest.owo.ui.core;

public enum VerticalAlignment {
    TOP, CENTER
}
