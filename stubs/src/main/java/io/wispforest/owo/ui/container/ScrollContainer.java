// Stand-in for owo-lib's ScrollContainer: wraps one child that would scroll vertically or horizontally; no drawing.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.base.BaseParentComponent;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Sizing;

import java.util.List;

public class ScrollContainer<C extends Component> extends BaseParentComponent<ScrollContainer<C>> {
    protected final ScrollDirection direction;
    protected final C child;
    protected Scrollbar scrollbar;
    protected Component scrolledTo;

    protected ScrollContainer(ScrollDirection direction, Sizing horizontal, Sizing vertical, C child) {
        this.direction = direction;
        sizing(horizontal, vertical);
        this.child = child;
        child.mount(this);
    }

    @Override
    public List<Component> children() {
        return List.of(child);
    }

    public ScrollContainer<C> scrollbar(Scrollbar scrollbar) {
        this.scrollbar = scrollbar;
        return this;
    }

    // Records the component scrolled to; nothing moves.
    public ScrollContainer<C> scrollTo(Component component) {
        this.scrolledTo = component;
        return this;
    }

    public enum ScrollDirection {
        VERTICAL, HORIZONTAL
    }

    public enum Scrollbar {
        VANILLA_FLAT;

        public static Scrollbar vanillaFlat() {
            return VANILLA_FLAT;
        }
    }
}
