// Stand-in for owo-lib's Component: one node of the UI tree, with a parent and a sizing; no drawing.
package io.wispforest.owo.ui.core;

public interface Component {

    ParentComponent parent();

    Component sizing(Sizing horizontal, Sizing vertical);

    int width();

    // Called by a parent when this component is added to it (null when removed).
    void mount(ParentComponent parent);
}
