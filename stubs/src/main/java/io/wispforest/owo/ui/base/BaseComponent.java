// Stand-in for owo-lib's BaseComponent: holds a component's parent and sizing; T is the subclass, so setters chain.
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.ParentComponent;
import io.wispforest.owo.ui.core.Sizing;

public abstract class BaseComponent<T extends BaseComponent<T>> implements Component {
    protected ParentComponent parent;
    protected Sizing horizontalSizing = Sizing.content();
    protected Sizing verticalSizing = Sizing.content();

    @Override
    public ParentComponent parent() {
        return parent;
    }

    @Override
    public void mount(ParentComponent parent) {
        this.parent = parent;
    }

    @Override
    public T sizing(Sizing horizontal, Sizing vertical) {
        this.horizontalSizing = horizontal;
        this.verticalSizing = vertical;
        return self();
    }

    // No layout engine: only a fixed horizontal sizing gives a width.
    @Override
    public int width() {
        return horizontalSizing.method() == Sizing.Method.FIXED ? horizontalSizing.value() : 0;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }
}
