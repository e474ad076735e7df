// Stand-in for owo-lib's BaseParentComponent: stores a parent's padding, surface and alignment; no layout.
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.ParentComponent;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

public abstract class BaseParentComponent<T extends BaseParentComponent<T>> extends BaseComponent<T> implements ParentComponent {
    protected Insets padding = Insets.of(0);
    protected Surface surface = Surface.BLANK;
    protected HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
    protected VerticalAlignment verticalAlignment = VerticalAlignment.TOP;

    @Override
    public T padding(Insets padding) {
        this.padding = padding;
        return self();
    }

    @Override
    public T surface(Surface surface) {
        this.surface = surface;
        return self();
    }

    @Override
    public T horizontalAlignment(HorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
        return self();
    }

    @Override
    public T verticalAlignment(VerticalAlignment alignment) {
        this.verticalAlignment = alignment;
        return self();
    }
}
