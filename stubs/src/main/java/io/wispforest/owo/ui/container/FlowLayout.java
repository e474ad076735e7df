// Stand-in for owo-lib's FlowLayout: a vertical or horizontal container of child components; no drawing.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.base.BaseParentComponent;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Sizing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowLayout extends BaseParentComponent<FlowLayout> {
    protected final Algorithm algorithm;
    protected final List<Component> children = new ArrayList<>();
    protected int gap;

    protected FlowLayout(Sizing horizontal, Sizing vertical, Algorithm algorithm) {
        sizing(horizontal, vertical);
        this.algorithm = algorithm;
    }

    /**
     * Adding, removing or clearing children and setting the gap only change fields here, whereas
     * owo-lib's FlowLayout lays its children out again after each.
     */
    public FlowLayout child(Component child) {
        return child(children.size(), child);
    }

    public FlowLayout child(int index, Component child) {
        children.add(index, child);
        child.mount(this);
        return this;
    }

    @Override
    public List<Component> children() {
        return Collections.unmodifiableList(children);
    }

    public FlowLayout removeChild(Component child) {
        if (children.remove(child)) {
            child.mount(null);
        }
        return this;
    }

    public FlowLayout clearChildren() {
        children.forEach(child -> child.mount(null));
        children.clear();
        return this;
    }

    public FlowLayout gap(int gap) {
        this.gap = gap;
        return this;
    }

    public enum Algorithm {
        VERTICAL, HORIZONTAL
    }
}
